/*
 * Starts a device search. It schedules the dismiss task for ten seconds later, shows a cancelable
 * searching dialog that ignores outside touches, and then turns scanning on.
 */
package com.Valdenor.valdenor;

import android.app.ProgressDialog;
import android.view.View;

class ScanButtonListener implements View.OnClickListener {
    final DeviceScanActivity activity;

    @Override
    public void onClick(final View v) {
        activity.uiHandler.postDelayed(activity.dismissSearchTask, 10000L);
        activity.waitDialog = ProgressDialog.show(activity, null, "Searching......", true, true);
        activity.waitDialog.setCanceledOnTouchOutside(false);
        activity.setScanning(true);
    }

    ScanButtonListener(final DeviceScanActivity activity) {
        this.activity = activity;
    }
}
