/*
 * Handles the OK button of the connection error dialog by calling onBackPressed on the control
 * activity, which it reaches through the timeout task.
 */
package com.Valdenor.valdenor;

import android.content.DialogInterface;

class ConnectErrorDialogListener implements DialogInterface.OnClickListener {
    final ConnectTimeoutTask task;

    @Override
    public void onClick(final DialogInterface dialog,
                        final int which) {
        this.task.activity.onBackPressed();
    }

    ConnectErrorDialogListener(final ConnectTimeoutTask task) {
        this.task = task;
    }
}
