package com.Valdenor.valdenor;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.util.UUID;

/**
 * Keeps the GATT link to one light. GattCallback turns its events into the
 * "com.example.bluetooth.le.ACTION_*" broadcasts the screens receive; commands go to the light's
 * data characteristic in the DeviceScanActivity.serviceUuid service.
 */
public class BluetoothLeService extends Service {
	public static final String TAG = "BluetoothLeService";
	/**
	 * The light's data characteristic ("Read  Write data" in BleUuids).
	 */
	static final UUID dataUuid = UUID
			.fromString("00002a06-0000-1000-8000-00805f9b34fb");

	private static BluetoothLeService instance = null;
	private static BluetoothAdapter bluetoothAdapter = null;
	int connectionState = BluetoothProfile.STATE_DISCONNECTED;
	BluetoothGatt gatt = null;

	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public IBinder onBind(Intent intent) {
		return new LocalBinder(this);
	}

	/**
	 * The most recently created service; the screens share it.
	 */
	public static BluetoothLeService getInstance() {
		return instance;
	}

	public static BluetoothAdapter getBluetoothAdapter() {
		return bluetoothAdapter;
	}

	/**
	 * False when the device has no Bluetooth adapter.
	 */
	public boolean initialize() {
		bluetoothAdapter = ((BluetoothManager) getSystemService(BLUETOOTH_SERVICE))
				.getAdapter();
		return bluetoothAdapter != null;
	}

	/**
	 * Connects through BluetoothDevice.connectGatt; the result arrives in GattCallback. A null
	 * address does nothing.
	 */
	public boolean connect(String address) {
		if (bluetoothAdapter == null || address == null) {
			Log.w(TAG, "No adapter or no address.");
			return false;
		}
		gatt = bluetoothAdapter.getRemoteDevice(address).connectGatt(this,
				false, new GattCallback(this));
		connectionState = BluetoothProfile.STATE_CONNECTING;
		return true;
	}

	public void disconnect() {
		if (gatt != null) {
			gatt.disconnect();
		}
	}

	public void close() {
		if (gatt != null) {
			gatt.close();
			gatt = null;
		}
	}

	public void waitMillis(int millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The light's data characteristic, or null before its services are discovered.
	 */
	private BluetoothGattCharacteristic dataCharacteristic() {
		if (gatt == null) {
			return null;
		}
		BluetoothGattService service = gatt
				.getService(DeviceScanActivity.serviceUuid);
		return service == null ? null : service.getCharacteristic(dataUuid);
	}

	/**
	 * Writes a whole frame to the light; without a link it is dropped.
	 */
	public void writeCharacteristic(byte[] data) {
		BluetoothGattCharacteristic characteristic = dataCharacteristic();
		if (characteristic == null) {
			Log.w(TAG, "Not connected, frame dropped.");
			return;
		}
		characteristic.setValue(data);
		gatt.writeCharacteristic(characteristic);
	}

	/**
	 * A frame with no command after the 0x58 header, which the light does not apply.
	 */
	public void writeTestPacket() {
		writeCharacteristic(new byte[] { 0x58, 0, 0, 0, 0, 0, 0, 0, 0 });
	}

	public void readCharacteristic(BluetoothGattCharacteristic characteristic) {
		if (gatt != null) {
			gatt.readCharacteristic(characteristic);
		}
	}

	/**
	 * Turns notifications on or off, at the phone and in the light's client configuration
	 * descriptor.
	 */
	public void setCharacteristicNotification(
			BluetoothGattCharacteristic characteristic, boolean enabled) {
		if (gatt == null) {
			return;
		}
		gatt.setCharacteristicNotification(characteristic, enabled);
		BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID
				.fromString(BleUuids.clientConfigUuid));
		if (descriptor != null) {
			descriptor.setValue(enabled ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
					: BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
			gatt.writeDescriptor(descriptor);
		}
	}

	/**
	 * Reads the data characteristic; the light answers with its state packet.
	 */
	public void readAlertCharacteristic() {
		BluetoothGattCharacteristic characteristic = dataCharacteristic();
		if (characteristic != null) {
			readCharacteristic(characteristic);
		}
	}

	/**
	 * Once services are discovered: notifications on the data characteristic, then a read of it.
	 */
	public void setupServices() {
		BluetoothGattCharacteristic characteristic = dataCharacteristic();
		if (characteristic != null) {
			setCharacteristicNotification(characteristic, true);
			readCharacteristic(characteristic);
		}
	}

	public void broadcastAction(String action) {
		sendBroadcast(new Intent(action));
	}

	/**
	 * EXTRA_DATA carries the characteristic's bytes.
	 */
	public void broadcastCharacteristic(String action,
			BluetoothGattCharacteristic characteristic) {
		Intent intent = new Intent(action);
		intent.putExtra("com.example.bluetooth.le.EXTRA_DATA",
				characteristic.getValue());
		sendBroadcast(intent);
	}
}
