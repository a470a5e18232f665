/*
 * Counts down a connection attempt on the scan activity's UI handler. Each run decrements
 * connectState and reposts itself one second later. When a run finds the state at 1, it clears the
 * state, power-cycles the adapter if it is still marked connected, and closes the progress dialog.
 */
package com.Valdenor.valdenor;

import android.util.Log;

class ScanTimeoutTask implements Runnable {
    final DeviceScanActivity activity;

    @Override
    public void run() {
        Log.i(activity.tag, "2broadcastUUUUate");
        if (activity.connectState == 1) {
            activity.connectState = 0;
            activity.uiHandler.removeCallbacks(activity.scanTimeoutTask);
            Log.e(activity.tag, "6yyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyy");
            if (activity.connected) {
                activity.connected = false;
                Log.e(activity.tag, "66666666666666666666666666666666666666");
                // Power-cycle the adapter to drop the stale connection
                activity.bluetoothAdapter.disable();
                try {
                    Thread.sleep(3000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                activity.bluetoothAdapter.enable();
            }
            activity.connectState = 0;
            activity.progressDialog.dismiss();
        }
        // The timeout branch leaves connectState at zero, so this check stops the countdown. A
        // state of 4 expires on the fourth run, about three seconds after the first.
        if (activity.connectState != 0) {
            activity.connectState--;
            activity.uiHandler.removeCallbacks(activity.scanTimeoutTask);
            activity.uiHandler.postDelayed(activity.scanTimeoutTask, 1000L);
        }
    }

    ScanTimeoutTask(final DeviceScanActivity activity) {
        this.activity = activity;
    }
}
