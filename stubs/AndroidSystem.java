package stubs;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.Valdenor.valdenor.BluetoothLeService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the Android system's part under Robolectric: no light in range yet, the BLE
 * feature, the adapter, and BluetoothLeService created and bound as the system would bind it
 * (Robolectric hands bindService no binder of its own).
 */
public class AndroidSystem {
	public static BluetoothLeService start() {
		StandInLight.inRange.clear();
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		BluetoothLeService service = Robolectric.setupService(BluetoothLeService.class);
		Intent intent = new Intent(app, BluetoothLeService.class);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
				new ComponentName(app, BluetoothLeService.class), service.onBind(intent));
		return service;
	}

	/**
	 * The adapter goes off and the system says so.
	 */
	public static void adapterOff() {
		BluetoothAdapter.getDefaultAdapter().disable();
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
				.putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
	}
}
