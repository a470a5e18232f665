/*
 * A click listener whose handler does nothing, so pressing its button only closes the dialog, with
 * no other effect.
 */
package com.Valdenor.valdenor;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
    final DeviceScanActivity activity;

    @Override
    public void onClick(final DialogInterface dialog,
                        final int which) {
    }

    DialogDismissListener(final DeviceScanActivity activity) {
        this.activity = activity;
    }
}
