/*
 * Connects the scan screen to its Bluetooth LE service. When the service connects, the service is
 * stored on the activity, initialized, and told to connect to the activity's current UUID. When it
 * disconnects, the activity's reference is cleared.
 */
package com.Valdenor.valdenor;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

class BluetoothServiceConnection implements ServiceConnection {
    final DeviceScanActivity activity;

    @Override
    public void onServiceConnected(final ComponentName componentname, final IBinder ibinder) {
        activity.leService = ((LocalBinder)ibinder).getService();
        // finish() does not return early, so the connect call on the next line runs whether or not
        // initialization succeeded.
        if (!activity.leService.initialize()) {
            Log.e(activity.tag, "Unable to initialize Bluetooth");
            activity.finish();
        }
        activity.leService.connect(activity.currentUuid);
    }

    @Override
    public void onServiceDisconnected(final ComponentName componentname) {
        activity.leService = null;
    }

    BluetoothServiceConnection(final DeviceScanActivity activity) {
        this.activity = activity;
    }
}
