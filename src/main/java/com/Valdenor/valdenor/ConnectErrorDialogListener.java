package com.Valdenor.valdenor;

import android.content.DialogInterface;

class ConnectErrorDialogListener implements DialogInterface.OnClickListener {
    final ConnectTimeoutTask listener;

    @Override
    public void onClick(final DialogInterface dialog,
                        final int which) {
        // Leaves the screen once the user acknowledges the error.
        this.listener.activity.onBackPressed();
    }

    ConnectErrorDialogListener(final ConnectTimeoutTask listener) {
        this.listener = listener;
    }
}
