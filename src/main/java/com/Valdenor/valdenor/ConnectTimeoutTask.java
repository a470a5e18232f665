/*
 * Counts down a connection timeout on the control activity's handler. Each run decrements
 * connectionPhase and reposts itself one second later. When a run finds the phase at 1, it clears
 * the phase, switches the adapter off and on, dismisses the connecting dialog and shows an error
 * dialog.
 */
package com.Valdenor.valdenor;

import android.app.AlertDialog;

class ConnectTimeoutTask implements Runnable {
    final DeviceControlActivity activity;

    @Override
    public void run() {
        System.out.println("Runnalbe ---> " + Thread.currentThread().getId());
        if (activity.connectionPhase == 1) {
            activity.connectionPhase = 0;
            activity.handler.removeCallbacks(activity.connectTimeoutTask);
            // Power-cycle the adapter after a failed connection
            activity.bluetoothAdapter.disable();
            try {
                Thread.sleep(1000L);
            }
            catch (InterruptedException e) {
                e.printStackTrace();
            }
            activity.bluetoothAdapter.enable();
            if (activity.connectingDialog != null) {
                activity.connectingDialog.dismiss();
            }
            new AlertDialog.Builder(activity).setTitle("Error").setIcon(android.R.drawable.ic_dialog_info)
                    .setMessage("Connect Error")
                    .setPositiveButton("OK",new ConnectErrorDialogListener(this)).show();
        }
        // The timeout branch leaves the phase at zero, so it does not repost. Starting at 3, runs
        // go 3 to 2, then 2 to 1, and the third run, about two seconds after the first, takes the
        // timeout branch.
        if (activity.connectionPhase != 0) {
            activity.connectionPhase--;
            activity.handler.removeCallbacks(activity.connectTimeoutTask);
            activity.handler.postDelayed(activity.connectTimeoutTask, 1000L);
        }
    }

    ConnectTimeoutTask(final DeviceControlActivity activity) {
        this.activity = activity;
    }
}
