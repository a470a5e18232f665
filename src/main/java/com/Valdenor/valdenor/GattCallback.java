/*
 * Turns BluetoothGattCallback events into app-wide broadcasts through the owning service.
 * Connection changes update connectionState and broadcast connected or disconnected. Successful
 * discovery broadcasts services discovered. Successful reads and all notifications broadcast data
 * available with the characteristic. Discovery is started here on connect, and writes and RSSI
 * reads only log.
 */
package com.Valdenor.valdenor;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;
import android.util.Log;

class GattCallback extends BluetoothGattCallback {
	
	final BluetoothLeService service;
	
	GattCallback(BluetoothLeService service) {
		this.service = service;
	}

	@Override
	public void onCharacteristicChanged(BluetoothGatt gatt,
			BluetoothGattCharacteristic characteristic) {
		// Notifications carry no status, so they are broadcast every time, unlike reads.
		service.broadcastCharacteristic("com.example.bluetooth.le.ACTION_DATA_AVAILABLE", characteristic);
		Log.e(BluetoothLeService.TAG,"555555555555555555555555555555555555555555555555555555555555555mBluetoothGatt not created!");
	}

	@Override
	public void onCharacteristicRead(BluetoothGatt gatt,
			BluetoothGattCharacteristic characteristic, int status) {
		// A failed read broadcasts nothing, so receivers see no data for it.
		if (status == BluetoothGatt.GATT_SUCCESS) {
			service.broadcastCharacteristic("com.example.bluetooth.le.ACTION_DATA_AVAILABLE", characteristic);
		}
		Log.e(BluetoothLeService.TAG,"--------------------555555555555555555555555mBluetoothGatt not created!");
	}

	@Override
	public void onCharacteristicWrite(BluetoothGatt gatt,
			BluetoothGattCharacteristic characteristic, int status) {
		Log.w(BluetoothLeService.TAG, "onCharacteristicWrite : " + status);
	}

	@Override
	public void onConnectionStateChange(BluetoothGatt gatt, int status,
			int newState) {

		// Other states, such as connecting or disconnecting, are ignored and leave connectionState
		// unchanged.
		if (newState == BluetoothProfile.STATE_CONNECTED) {
			service.connectionState = BluetoothProfile.STATE_CONNECTED;
			service.broadcastAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED");

			// The discoverServices call sits inside the second log statement below, so removing
			// that statement would also stop discovery.
			Log.i(BluetoothLeService.TAG,"777777777777777777777777777777777Connected to GATT server.");
			// Attempts to discover services after successful connection.
			
			Log.i(BluetoothLeService.TAG,"8888888888888888888888888888888888888888888888Attempting to start service discovery:" +service.gatt.discoverServices());


		} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
			service.connectionState = BluetoothProfile.STATE_DISCONNECTED;
			Log.i(BluetoothLeService.TAG, "Disconnected from GATT server.");
			service.broadcastAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED");

		}
		
	}

	@Override
	public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
		Log.w(BluetoothLeService.TAG, "onReadRemoteRssi : " + rssi + status);
	}

	@Override
	public void onServicesDiscovered(BluetoothGatt gatt, int status) {
		Log.w(BluetoothLeService.TAG, "666666666666666666666666666666onServicesDiscovered received: " + status);
		
		// A failed discovery only logs, so no services-discovered broadcast follows.
		if (status == BluetoothGatt.GATT_SUCCESS) {
			service.broadcastAction("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
		} else {
			Log.w(BluetoothLeService.TAG, "onServicesDiscovered received: " + status);
		} 
		
	}
	
}
