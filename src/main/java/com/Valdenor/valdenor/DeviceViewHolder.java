/*
 * Caches one device row's views so that getView skips repeated lookups.
 */
package com.Valdenor.valdenor;

import android.widget.ImageButton;
import android.widget.TextView;

class DeviceViewHolder {

    TextView nameView;

    ImageButton deleteButton;
    ImageButton lightButton;
    ImageButton editButton;
}
