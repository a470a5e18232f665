/*
 * Passes GATT broadcasts to the scan activity. Connect and disconnect set its connected flag, and
 * disconnect also resets connectState and closes the progress dialog. Service discovery asks the
 * service to set up its services. Data-available passes the intent's byte-array extra to
 * handleDataPacket. Other actions are ignored.
 */
package com.Valdenor.valdenor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class GattUpdateReceiver extends BroadcastReceiver {
    final DeviceScanActivity activity;

    @Override
    public void onReceive(final Context context, final Intent intent) {
        final String action = intent.getAction();
        if ("com.example.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)) {
            Log.e(activity.tag, "\u8fde\u63a5ACTION_GATT_CONNECTED!");
            activity.connected = true;
        } else if ("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED".equals(action)) {
            Log.e(activity.tag, "\u4e0d\u8fde\u63a5ACTION_GATT_DISCONNECTED!");
            activity.connected = false;
            // Setting connectState to zero also ends the scan timeout countdown, because that task
            // reposts itself only while the state is non-zero.
            activity.connectState = 0;
            activity.progressDialog.dismiss();
        } else if ("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
            Log.e(activity.tag, "\u8fde\u63a5\u540e\u5f97\u5230\u76f8\u5e94\u670d\u52a1ACTION_GATT_SERVICES_DISCOVERED!");
            activity.leService.setupServices();
        } else if ("com.example.bluetooth.le.ACTION_DATA_AVAILABLE".equals(action)) {
            Log.e(activity.tag, "\u8bfb\u53d6\u6570\u636e\u66f4\u65b0ACTION_DATA_AVAILABLE");
            activity.handleDataPacket(intent.getByteArrayExtra("com.example.bluetooth.le.EXTRA_DATA"));
        }
    }

    GattUpdateReceiver(final DeviceScanActivity activity) {
        super();
        this.activity = activity;
    }
}
