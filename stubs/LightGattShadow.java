package stubs;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBluetoothGatt;

/**
 * Stand-in for the radio between the phone and a StandInLight: Robolectric 4.18.1 leaves
 * BluetoothGatt.readCharacteristic returning false, so this shadow completes it; reads are
 * answered, and writes received, by the light in range at the link's address. Listed as
 * shadows= in src/test/resources/robolectric.properties.
 */
@Implements(BluetoothGatt.class)
public class LightGattShadow extends ShadowBluetoothGatt {
	@RealObject
	private BluetoothGatt realGatt;

	private StandInLight light() {
		return StandInLight.inRange.get(realGatt.getDevice().getAddress());
	}

	@Implementation
	protected boolean readCharacteristic(BluetoothGattCharacteristic characteristic) {
		StandInLight light = light();
		if (light != null) {
			characteristic.setValue(light.statePacket());
		}
		return readIncomingCharacteristic(characteristic);
	}

	@Implementation
	protected boolean writeCharacteristic(BluetoothGattCharacteristic characteristic) {
		StandInLight light = light();
		if (light != null) {
			light.receive(characteristic.getValue());
		}
		return super.writeCharacteristic(characteristic);
	}
}
