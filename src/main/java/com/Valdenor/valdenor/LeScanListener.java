/*
 * Hands each device reported by the LE scan to a ScanResultRunnable that runs on the activity's UI
 * thread. The signal strength and scan record are not passed on.
 */
package com.Valdenor.valdenor;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

class LeScanListener implements BluetoothAdapter.LeScanCallback {
    final DeviceScanActivity activity;

    @Override
    public void onLeScan(final BluetoothDevice bluetoothdevice, final int rssi, final byte[] scanRecord) {
        activity.runOnUiThread(new ScanResultRunnable(this, bluetoothdevice));
    }

    LeScanListener(final DeviceScanActivity activity) {
        this.activity = activity;
    }
}
