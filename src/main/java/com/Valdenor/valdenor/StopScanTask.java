/*
 * Stops the activity's LE scan, clears its scanning flag and invalidates the options menu so it is
 * rebuilt for the stopped state.
 */
package com.Valdenor.valdenor;

class StopScanTask implements Runnable {
    final DeviceScanActivity activity;

    @Override
    public void run() {
        activity.scanning = false;
        activity.bluetoothAdapter.stopLeScan(activity.leScanCallback);
        activity.invalidateOptionsMenu();
    }

    StopScanTask(final DeviceScanActivity activity) {
        this.activity = activity;
    }
}
