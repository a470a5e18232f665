/*
 * Caches the three views of one alarm row so that recycled rows skip findViewById.
 */
package com.Valdenor.valdenor;

import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

class AlarmRowHolder {
	TextView timeLabel;
	ImageButton deleteButton;
	Button colorButton;
}
