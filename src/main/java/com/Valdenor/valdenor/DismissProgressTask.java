/*
 * Dismisses the scan activity's wait dialog, which must already have been shown because waitDialog
 * is used directly.
 */
package com.Valdenor.valdenor;

class DismissProgressTask implements Runnable {
    final DeviceScanActivity activity;

    @Override
    public void run() {
        activity.waitDialog.dismiss();
    }

    DismissProgressTask(final DeviceScanActivity activity) {
        this.activity = activity;
    }
}
