/*
 * Handles one scan result. If the device has the expected name and a reconnect scan is running
 * (scanState 1), it hands the address to openDeviceControl. Otherwise, when pendingState is 0, it
 * adds the address to the list and refreshes it.
 */
package com.Valdenor.valdenor;

import android.bluetooth.BluetoothDevice;

class ScanResultRunnable implements Runnable {
    final LeScanListener owner;

	private final BluetoothDevice device;

	ScanResultRunnable(LeScanListener owner, BluetoothDevice device) {
		this.owner = owner;
		this.device = device;
	}

	@Override
	public void run() {
		// 利用device.getName()来判断是否能过滤出自己搜索的蓝牙设备,device.getName()的值就是我们开发板上设置的值。
		if ("RGBLightOne".equals(device.getName())
				&& owner.activity.scanState == 1) {
			// Because scanState is checked first, results that arrive during a reconnect scan are
			// never added to the list.
			owner.activity.lightAdapter.openDeviceControl(device.getAddress());
		} else if ("RGBLightOne".equals(device.getName())
				&& owner.activity.pendingState == 0) {
			owner.activity.lightAdapter.addDevice(device.getAddress());
			owner.activity.lightAdapter.notifyDataSetChanged();
		}
	}
}
