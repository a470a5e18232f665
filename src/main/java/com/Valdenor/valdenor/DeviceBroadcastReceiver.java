/*
 * Handles the BLE service's broadcasts for the device control screen. It tracks the connected flag
 * and backs out of the screen on disconnect. When services are discovered it lists them and reads
 * the alert characteristic. Incoming data bytes go to the activity.
 */
package com.Valdenor.valdenor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class DeviceBroadcastReceiver extends BroadcastReceiver{
	
	final DeviceControlActivity activity;
	
	DeviceBroadcastReceiver(DeviceControlActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		final String action = intent.getAction();
		if ("com.example.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)) {
			activity.isConnected = true;
		} else if ("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED".equals(action)) {
			activity.isConnected = false;
			// On disconnect the service connection is closed before the activity backs out.
			activity.bluetoothService.disconnect();
			activity.onBackPressed();
		} else if ("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
			Log.e(DeviceControlActivity.TAG,"000Show all the supported services and characteristics on the user interface.");
			activity.displayGattServices(activity.bluetoothService.gatt.getServices());
			activity.bluetoothService.readAlertCharacteristic();
		} else if ("com.example.bluetooth.le.ACTION_DATA_AVAILABLE".equals(action)) {
			// getByteArrayExtra returns null when the extra is absent, and updateFromPacket
			// receives that as is.
			byte[] extra = intent.getByteArrayExtra("com.example.bluetooth.le.EXTRA_DATA");
			
			activity.updateFromPacket(extra);
		}
		
	}

}
