/*
 * Watches broadcasts for the scan screen. On an adapter state change it reads the adapter's
 * current state and finishes the activity if Bluetooth is off; the on state and any other state
 * are only logged. GATT connect and disconnect actions are only logged, and any other action is
 * logged as unknown.
 */
package com.Valdenor.valdenor;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class BluetoothStateReceiver extends BroadcastReceiver {
    final DeviceScanActivity activity;

    @Override
    public void onReceive(final Context context, final Intent intent) {
        final String action = intent.getAction();
        if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
            // The state is read from the activity's adapter when the broadcast is handled, not
            // from the intent's extras, so it reflects the adapter at that moment.
            switch (activity.bluetoothAdapter.getState()) {
                // The screen cannot work without the adapter.
                case BluetoothAdapter.STATE_OFF:
                    Log.i(activity.tag, "BluetoothAdapter.STATE_OFF");
                    activity.finish();
                    break;
                case BluetoothAdapter.STATE_ON:
                    Log.i(activity.tag, "2broadcastUpdateggBluetoothAdapter.STATE_ON:");
                    break;
                default:
                    Log.w(activity.tag, "Action STATE CHANGED not processed ");
                    break;
            }
        } else if ("com.example.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)) {
            Log.i(activity.tag, "2broadcastUpdateggggggggggggggggggggggggggggggggggggggggggggggggonCreate");
        } else if ("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED".equals(action)) {
            Log.i(activity.tag, "2broadcastUpdateggggggggggBluetoothLeService.ACTION_GATT_DISCONNECTED.equals(action");
        } else {
            Log.w(activity.tag, "Unknown action: " + action);
        }
    }

    BluetoothStateReceiver(final DeviceScanActivity activity) {
        super();
        this.activity = activity;
    }
}
