/*
 * Receives the bound BLE service through its LocalBinder and stores it on the activity. It then
 * initializes the service and connects to the activity's device address. The reference is cleared
 * when the service drops.
 */
package com.Valdenor.valdenor;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

// Code to manage Service lifecycle.
class DeviceServiceConnection implements ServiceConnection {
	
	final DeviceControlActivity activity;
	
	DeviceServiceConnection(DeviceControlActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onServiceConnected(ComponentName componentName, IBinder service) {
		activity.bluetoothService = ((LocalBinder) service).getService();
        // finish() only schedules the close, so the connect call below still runs after a failed
        // initialize.
        if (!activity.bluetoothService.initialize()) {
            Log.e(DeviceControlActivity.TAG, "Unable to initialize Bluetooth");
            activity.finish();
        }
        // Automatically connects to the device upon successful start-up initialization.
        activity.bluetoothService.connect(activity.deviceAddress);
	}

	@Override
	public void onServiceDisconnected(ComponentName componentName) {
		activity.bluetoothService = null;
	}

}
