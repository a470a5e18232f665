/*
 * Handles taps on a characteristic in the expandable GATT list. It first sends a test packet, then
 * reads the characteristic and subscribes to its notifications as its properties allow. The
 * activity's selectedCharacteristic holds the subscribed characteristic, and a new readable pick
 * unsubscribes the old one before reading.
 */
package com.Valdenor.valdenor;

import android.bluetooth.BluetoothGattCharacteristic;
import android.view.View;
import android.widget.ExpandableListView;

// If a given GATT characteristic is selected, check for supported features:
// 'Read' and 'Notify'.
class CharacteristicClickListener implements ExpandableListView.OnChildClickListener {
	
	final DeviceControlActivity activity;
	
	CharacteristicClickListener(DeviceControlActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                int childPosition, long id) {
		// The list is null until services are shown. Until then the click returns false, which
		// reports it as unhandled.
		if (activity.gattServiceList != null) {
			final BluetoothGattCharacteristic characteristic = 
                    activity.gattServiceList.get(groupPosition).get(childPosition);
			
			final int charaProp = characteristic.getProperties();
			// The test packet goes out on every tap, before any read or notification request.
			activity.bluetoothService.writeTestPacket();
			activity.bluetoothService.waitMillis(10);
			if ((charaProp & BluetoothGattCharacteristic.PROPERTY_READ) > 0) {
				// Clear any active notification first.
				if (activity.selectedCharacteristic != null) {
					activity.bluetoothService.setCharacteristicNotification(
							activity.selectedCharacteristic, false);
	
					activity.selectedCharacteristic = null;
				}
				activity.bluetoothService.readCharacteristic(characteristic);
			}
			// A characteristic that is both readable and notifiable is read first, then becomes
			// selectedCharacteristic with notifications on.
			if ((charaProp & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
				activity.selectedCharacteristic = characteristic;
				activity.bluetoothService.setCharacteristicNotification(
						characteristic, true);
			}
			return true;
		}
		return false;
	}
    
    
}
