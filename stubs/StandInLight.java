package stubs;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;

import com.Valdenor.valdenor.BleUuids;
import com.Valdenor.valdenor.DeviceScanActivity;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the light, a device that isn't here: a BLE peripheral named "RGBLightOne" at one
 * address, on Robolectric's Bluetooth shadows. It offers the service 0000ffe0 with the data
 * characteristic 00002a06, accepts GATT connections, holds on/off, dimmer, red, green and blue,
 * answers a read with its 9-byte state packet, applies each written frame 0x58 0x01 0x03 to that
 * state and records every packet written to it, in order.
 */
public class StandInLight implements ShadowBluetoothDevice.BluetoothGattConnectionInterceptor {
	public static final String NAME = "RGBLightOne";
	/**
	 * The light at each address, as LightGattShadow finds it.
	 */
	static final Map<String, StandInLight> inRange = new HashMap<String, StandInLight>();

	public final String address;
	public final List<byte[]> received = new ArrayList<byte[]>();
	public int onOff = 1;
	public int dimmer = 255;
	public int red = 255;
	public int green = 255;
	public int blue = 255;
	private final BluetoothGattService service;

	public StandInLight(String address, String name) {
		this.address = address;
		ShadowBluetoothDevice device = Shadow.extract(adapter().getRemoteDevice(address));
		device.setName(name);
		device.setGattConnectionInterceptor(this);
		service = new BluetoothGattService(DeviceScanActivity.serviceUuid,
				BluetoothGattService.SERVICE_TYPE_PRIMARY);
		BluetoothGattCharacteristic data = new BluetoothGattCharacteristic(
				UUID.fromString("00002a06-0000-1000-8000-00805f9b34fb"),
				BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE
						| BluetoothGattCharacteristic.PROPERTY_NOTIFY,
				BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
		data.addDescriptor(new BluetoothGattDescriptor(UUID.fromString(BleUuids.clientConfigUuid),
				BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
		service.addCharacteristic(data);
		inRange.put(address, this);
	}

	public StandInLight(String address) {
		this(address, NAME);
	}

	private static BluetoothAdapter adapter() {
		return BluetoothAdapter.getDefaultAdapter();
	}

	/**
	 * One advertisement: every LE scan running now sees the light.
	 */
	public void advertise() {
		ShadowBluetoothAdapter adapter = Shadow.extract(adapter());
		for (BluetoothAdapter.LeScanCallback callback : new ArrayList<BluetoothAdapter.LeScanCallback>(
				adapter.getLeScanCallbacks())) {
			callback.onLeScan(adapter().getRemoteDevice(address), -50, new byte[0]);
		}
	}

	/**
	 * A phone connects: the light offers its service and answers on the main looper, once
	 * connectGatt has returned.
	 */
	@Override
	public void onNewGattConnection(BluetoothGatt gatt) {
		final ShadowBluetoothGatt link = Shadow.extract(gatt);
		link.addDiscoverableService(service);
		link.allowCharacteristicNotification(service.getCharacteristics().get(0));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				link.notifyConnection(address);
			}
		});
	}

	public byte[] statePacket() {
		return new byte[] { 0x58, 0x01, 0x03, (byte) onOff, (byte) dimmer, 0,
				(byte) red, (byte) green, (byte) blue };
	}

	void receive(byte[] packet) {
		received.add(packet.clone());
		if (packet.length >= 9 && packet[0] == 0x58 && packet[1] == 0x01 && packet[2] == 0x03) {
			onOff = packet[3] & 0xff;
			dimmer = packet[4] & 0xff;
			red = packet[6] & 0xff;
			green = packet[7] & 0xff;
			blue = packet[8] & 0xff;
		}
	}
}
