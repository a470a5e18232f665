package com.Valdenor.valdenor;

import android.util.Log;

class ScanTimeoutTask implements Runnable {
    final DeviceScanActivity activity;

    @Override
    public void run() {
        Log.i(activity.TAG, "2broadcastUUUUate");
        // Same countdown as the connect timeout: starting at 5, this fires about four seconds
        // later.
        if (activity.timeoutCounter == 1) {
            activity.timeoutCounter = 0;
            activity.handler.removeCallbacks(activity.scanTimeoutTask);
            Log.e(activity.TAG, "6yyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyy");
            if (activity.connected) {
                activity.connected = false;
                Log.e(activity.TAG, "66666666666666666666666666666666666666");
                // Power-cycle the adapter to drop the stale connection
                activity.bluetoothAdapter.disable();
                try {
                    // Blocks the calling thread for three seconds.
                    Thread.sleep(3000L);
                } catch (InterruptedException interruptedexception) {
                    interruptedexception.printStackTrace();
                }
                activity.bluetoothAdapter.enable();
            }
            activity.connectStatus = 0;
            activity.progressDialog.dismiss();
        }
        if (activity.timeoutCounter != 0) {
            activity.timeoutCounter--;
            activity.handler.removeCallbacks(activity.scanTimeoutTask);
            // Removing first keeps a single pending copy.
            activity.handler.postDelayed(activity.scanTimeoutTask, 1000L);
        }
    }

    ScanTimeoutTask(final DeviceScanActivity DeviceScanActivity) {
        this.activity = DeviceScanActivity;
    }
}
