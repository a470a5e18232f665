/*
 * Lists the saved lights, scans for nearby Bluetooth LE lights and opens MainTabActivity once a
 * light reports its state. Each light is stored in the "SharedPreferences_LightData" file under
 * keys ending in its index, 0 to LightNUMBER-1; addLight, removeLight and reloadLights keep those
 * keys, lightCount and the list adapter in step. onCreate binds BluetoothLeService and registers a
 * receiver for adapter state, while onResume registers the GATT receiver and rebuilds the list. A
 * packet whose first byte is 0x58, passed to handleDataPacket, saves the current light's colour,
 * dimmer and on/off state, then starts MainTabActivity.
 */
package com.Valdenor.valdenor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import java.util.UUID;

public class DeviceScanActivity extends Activity {
	/**
	 * Built by showOptionsDialog during onCreate but not shown there; being static, it holds the
	 * dialog of the most recently created instance.
	 */
	public static Dialog selectDialog = null;
	Integer selectedIndex;
	boolean scanning;
	public String currentUuid;
	String selectedAddress;
	public final static UUID serviceUuid = UUID
			.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
	public final static UUID secondaryServiceUuid = UUID
			.fromString("00001803-0000-1000-8000-00805f9b34fb");
	BluetoothAdapter bluetoothAdapter;
	private DeviceControlActivity controlActivity = null;
	BluetoothLeService leService = null;
	private BluetoothGattCharacteristic characteristic = null;
	private boolean receiverRegistered = false;
	Integer counter = 0;
	public Button scanButton = null;
	DeviceListAdapter lightAdapter;
	public ListView lightListView;
	boolean connecting = false;
	boolean connected = false;
	public String tag = "DeviceScanActivity";
	Handler scanHandler;
	public ProgressDialog progressDialog = null;
	public ProgressDialog waitDialog = null;
	public int maxRetries = 5;
	public int scanLimit = 15;
	/**
	 * Number of saved lights, mirrored in the LightNUMBER preference; addLight and removeLight
	 * change both together, and reloadLights resets this from the preference.
	 */
	public int lightCount = 0;
	public int unusedCounter = 0;
	public int editIndex = 0;
	/**
	 * setScanning refreshes the options menu only while this is 0; onCreate and onResume both set
	 * it to 0.
	 */
	public int scanState = 0;
	public int connectState = 0;
	public int pendingState = 0;
	EditText nameEdit = null;
	Handler uiHandler = new Handler();
	private ShowLightDialog lightDialog = null;
	private MainTabActivity mainTab = null;
	String deviceName;
	public String selectedName = null;
	View inputView;

	SharedPreferences prefs = null;

	private final ServiceConnection serviceConnection = new BluetoothServiceConnection(
			this);

	private final BroadcastReceiver gattReceiver = new GattUpdateReceiver(this);

	private BroadcastReceiver stateReceiver = new BluetoothStateReceiver(this);

	Runnable dismissSearchTask = new DismissProgressTask(this);

	/**
	 * Starting a scan also schedules StopScanTask 10000 ms later, so a scan ends on its own after
	 * 10 s. An earlier scan's StopScanTask is dropped first, so it can't end a later scan.
	 */
	void setScanning(boolean scan) {
		scanHandler.removeCallbacksAndMessages(null);
		if (scan) {
			scanHandler.postDelayed(new StopScanTask(this), 10000);
			scanning = true;
			bluetoothAdapter.startLeScan(leScanCallback);
		} else {
			scanning = false;
			bluetoothAdapter.stopLeScan(leScanCallback);
		}

		if (scanState == 0) {
			// Makes onCreateOptionsMenu run again, so the scan and stop items and the progress
			// view follow the new scanning flag.
			invalidateOptionsMenu();
		}

	}

	private View.OnClickListener scanClickListener = new ScanButtonListener(
			this);

	Runnable scanTimeoutTask = new ScanTimeoutTask(this);

	BluetoothAdapter.LeScanCallback leScanCallback = new LeScanListener(this);

	/**
	 * Only a packet whose first byte is 0x58 is acted on; any other packet is ignored. Bytes 3, 4
	 * and 6 to 8 are read, so such a packet needs at least 9 bytes. Masking with 0xff saves a byte
	 * such as 0xC8 as 200 rather than -56. commit writes synchronously, so the name is stored
	 * before MainTabActivity's onStart reads it.
	 */
	void handleDataPacket(byte[] data) {
		byte packetType = data[0];
		if (packetType == (byte) 0x58) {
			connectState = 0;
			progressDialog.dismiss();
			SharedPreferences.Editor pEdit = prefs.edit();
			pEdit.putString("SharecurrentlyLight_name", selectedName);

			pEdit.putString("KEY_Now_CheckConnetUUID", currentUuid);
			int red = data[6] & 0xff;
			int green = data[7] & 0xff;
			int blue = data[8] & 0xff;
			int dimmer = data[4] & 0xff;
			pEdit.putInt("SharecurrentlyLight_R", red);
			pEdit.putInt("SharecurrentlyLight_G", green);
			pEdit.putInt("SharecurrentlyLight_B", blue);
			pEdit.putInt("SharecurrentlyDimmer", dimmer);
			int onOff = data[3] & 0xff;
			pEdit.putInt("SharecurrentlyLight_on_off", onOff);
			pEdit.commit();
			Intent intent = new Intent(this, MainTabActivity.class);
			startActivity(intent);
		}
	}

	View.OnClickListener deviceClickListener = new DeviceScanClickListener(
			this);

	protected void onActivityResult(int requestCode, int resultCode,
			Intent paramIntent) {
		// Request 1 is the Bluetooth enable prompt from onResume; RESULT_CANCELED means the user
		// refused, so the screen closes.
		if ((requestCode != 1) || (resultCode != RESULT_CANCELED)) {
			super.onActivityResult(requestCode, resultCode, paramIntent);
			return;
		}
		finish();
	}

	/**
	 * Static so MainTabActivity can register its own receiver for the same four GATT actions.
	 */
	static IntentFilter makeGattIntentFilter() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED");
		filter.addAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED");
		filter.addAction("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
		filter.addAction("com.example.bluetooth.le.ACTION_DATA_AVAILABLE");
		return filter;
	}

	/**
	 * A fresh adapter replaces the list each time. The marker key works as a first-run flag. If it
	 * is present, addresses are loaded in index order, and the first missing one cuts the count to
	 * that index and saves it: a count of 3 with index 1 missing leaves 1. If it is absent, the
	 * marker is written, the count is set to 0 and a 5 by 8 grid of colour slots is filled with
	 * 255.
	 */
	public void reloadLights() {

		lightAdapter = new DeviceListAdapter(this);
		lightListView.setAdapter(lightAdapter);
		String  isFirstTime = prefs.getString("KEY_CreateSharedPreferencesLightDate", "NOCreateSharedPreferencesLightDate");
		SharedPreferences.Editor pEdit = prefs.edit();
		if (isFirstTime.equals("KEY_CreateSharedPreferencesLightDate")) {

			lightCount = prefs.getInt("LightNUMBER", 0);
			for (int i = 0; i < lightCount; i++) {
				String LightNumberString = "KEY_GetLightStringAddress" + i;
				String lightString = prefs.getString(LightNumberString, null);
				if (lightString == null) {
					lightCount = i;
					pEdit.putInt("LightNUMBER", lightCount);
					pEdit.commit();
					break;
				} else {
					lightAdapter.addDeviceSilently(lightString);
				}
			}
			// The list is redrawn once, after all rows are added.
			lightAdapter.notifyDataSetChanged();
		} else {

			pEdit.putString("KEY_CreateSharedPreferencesLightDate",
					"KEY_CreateSharedPreferencesLightDate");
			pEdit.putInt("LightNUMBER", 0);
			for (int j = 0; j < 5; j++) {
				for (int k = 0; k < 8; k++) {
					pEdit.putInt("Change_GetLight_R" + j + k, 255);
					pEdit.putInt("Change_GetLight_G" + j + k, 255);
					pEdit.putInt("Change_GetSelect_B" + j + k, 255);
					pEdit.putInt("Change_GetDimmer" + j + k, 255);
				}
			}
			pEdit.commit();
		}
	}

	/**
	 * Fills the edit field with the name stored under LightName plus the index; a missing name
	 * shows as the text "null".
	 */
	public void showRenameDialog(int index) {
		editIndex = index;

		LayoutInflater factory = LayoutInflater.from(this);
		inputView = factory.inflate(R.layout.entername, null);
		nameEdit = (EditText) inputView
				.findViewById(R.id.groupenterusername);

		String lightName = "LightName" + editIndex;
		String nowName = prefs.getString(lightName, "null");
		nameEdit.setText(nowName);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle("Change Name")
				.setView(inputView)
				.setPositiveButton("OK", new LightNameDialogListener(this))
				.setNegativeButton("Cancel", new DialogDismissListener(this))
				.create().show();
	}

	/**
	 * Appends a light at index lightCount named "new light", with dimmer and colour values of 255,
	 * then raises the count. With 2 lights saved, the new keys end in 2 and LightNUMBER becomes 3.
	 * The list adapter is not touched here.
	 */
	public void addLight(String lightAddress) {
		Log.e("rrrr", "2122222StartClickListener" + lightCount);

		SharedPreferences.Editor pEdit = prefs.edit();
		String AddressNumberString = "KEY_GetLightStringAddress" + lightCount;
		pEdit.putString(AddressNumberString, lightAddress);

		String lightName = "LightName" + lightCount;
		pEdit.putString(lightName, "new light");

		String DimmerId = "KEY_GetLightDimmerID" + lightCount;
		pEdit.putInt(DimmerId, 255);

		String Red = "KEY_GetLight_R" + lightCount;

		pEdit.putInt(Red, 255);

		String Green = "KEY_GetLight_G" + lightCount;

		pEdit.putInt(Green, 255);

		String Blue = "KEY_GetSelect_B" + lightCount;

		pEdit.putInt(Blue, 255);

		lightCount++;
		pEdit.putInt("LightNUMBER", lightCount);
		pEdit.commit();
		Log.e("rrrrrrrrr", "2122222StartClickListener"
				+ prefs.getInt("LightNUMBER", 0));

	}

	/**
	 * Only builds the dialog. setItems reports the clicked position, so 0 means Change Name and 1
	 * means Delete Light.
	 */
	public void showOptionsDialog() {
		String[] options = { "Change Name", "Delete Light" };

		selectDialog = new AlertDialog.Builder(this).setTitle("Select")
				.setItems(options, new DeviceActionDialogListener(this))
				.create();

	}

	/**
	 * The current link is dropped before the entry is removed. Later lights move down one index,
	 * as the list rows do, so the saved indexes stay 0..count-1 and the last one is removed.
	 */
	public void removeLight(int position) {
		leService.disconnect();
		SharedPreferences.Editor pEdit = prefs.edit();
		lightAdapter.removeItem(position);
		// Example: with 4 lights, removing index 1 copies slots 2 and 3 into 1 and 2. The loop
		// ends with position at 3, and that slot's keys are removed below. When the removed light
		// is already last, the loop does not run and its own keys are removed.
		for (; position < lightCount - 1; position++) {
			pEdit.putString("KEY_GetLightStringAddress" + position, prefs.getString("KEY_GetLightStringAddress" + (position + 1), null));
			pEdit.putString("LightName" + position, getLightName(position + 1));
			pEdit.putInt("KEY_GetLightDimmerID" + position, prefs.getInt("KEY_GetLightDimmerID" + (position + 1), 255));
			pEdit.putInt("KEY_GetLight_R" + position, getLightRed(position + 1));
			pEdit.putInt("KEY_GetLight_G" + position, getLightGreen(position + 1));
			pEdit.putInt("KEY_GetSelect_B" + position, getLightBlue(position + 1));
		}
		pEdit.remove("KEY_GetLightStringAddress" + position);
		pEdit.remove("KEY_GetLightDimmerID" + position);

		pEdit.remove("KEY_GetLight_R" + position);

		pEdit.remove("KEY_GetLight_G" + position);

		pEdit.remove("KEY_GetSelect_B" + position);

		lightCount--;
		pEdit.putInt("LightNUMBER", lightCount);
		pEdit.commit();
		lightAdapter.notifyDataSetChanged();
	}

	/**
	 * Like the three colour getters below, it reads one indexed key. A missing name gives null and
	 * a missing colour gives 255.
	 */
	public String getLightName(int pos) {
		String lightName = "LightName" + pos;
		return prefs.getString(lightName, null);
	}

	public int getLightRed(int pos) {
		String Red = "KEY_GetLight_R" + pos;
		return prefs.getInt(Red, 255);
	}

	public int getLightGreen(int pos) {
		String Green = "KEY_GetLight_G" + pos;
		return prefs.getInt(Green, 255);
	}

	public int getLightBlue(int pos) {
		String Blue = "KEY_GetSelect_B" + pos;
		return prefs.getInt(Blue, 255);
	}

	/**
	 * finish() only marks the activity to close, so execution goes on to the adapter lookup. The
	 * service is bound only when an adapter exists; otherwise leService stays null and onDestroy
	 * skips the Bluetooth teardown.
	 */
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_action);

		scanHandler = new Handler();

		showOptionsDialog();
		scanState = 0;
		pendingState = 0;
		prefs = getSharedPreferences("SharedPreferences_LightData", MODE_PRIVATE);
		lightListView = (ListView) findViewById(R.id.lightlistView1);

		scanButton = (Button) findViewById(R.id.button_scan);

		scanButton.setOnClickListener(scanClickListener);

		// This receiver gets adapter on/off changes plus the connect and disconnect broadcasts. It
		// stays registered from onCreate to onDestroy, while gattReceiver follows onResume and
		// onPause.
		IntentFilter stateFilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
		stateFilter.addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED");
		stateFilter.addAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED");
		registerReceiver(stateReceiver, stateFilter);

		Log.v("seekBar", "111111111111111111111111111111111111111111");

		if (!getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_BLUETOOTH_LE)) {
			Toast.makeText(this, R.string.ble_not_supported, Toast.LENGTH_SHORT)
					.show();
			finish();
		}
		bluetoothAdapter = ((BluetoothManager) getSystemService(BLUETOOTH_SERVICE))
				.getAdapter();
		if (bluetoothAdapter == null) {
			Toast.makeText(this, R.string.error_bluetooth_not_supported,
					Toast.LENGTH_SHORT).show();
			finish();
		} else {
			bindService(new Intent(this, BluetoothLeService.class),
					serviceConnection, BIND_AUTO_CREATE);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		if (!scanning) {
			menu.findItem(R.id.menu_stop).setVisible(false);
			menu.findItem(R.id.menu_scan).setVisible(true);
			menu.findItem(R.id.menu_refresh).setActionView(null);
		} else {
			menu.findItem(R.id.menu_stop).setVisible(true);
			menu.findItem(R.id.menu_scan).setVisible(false);
			menu.findItem(R.id.menu_refresh).setActionView(
					R.layout.actionbar_indeterminate_progress);
		}
		return true;
	}

	/**
	 * The scan is stopped, the GATT link closed and the service unbound only when leService is
	 * set; the reference is then cleared.
	 */
	public void onDestroy() {
		super.onDestroy();
		Log.v(tag, "onDestroy");
		unregisterReceiver(stateReceiver);
		if (leService != null) {
			setScanning(false);
			leService.close();

			unbindService(serviceConnection);

			leService = null;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_scan:
			setScanning(true);
			break;
		case R.id.menu_stop:
			setScanning(false);
			break;
		}
		return true;
	}

	/**
	 * receiverRegistered prevents a second unregisterReceiver call, which throws
	 * IllegalArgumentException. The cleared list is rebuilt by reloadLights in the next onResume.
	 */
	protected void onPause() {
		super.onPause();
		setScanning(false);
		if (receiverRegistered == true) {
			unregisterReceiver(gattReceiver);
			receiverRegistered = false;
		}
		lightAdapter.clear();
		Log.v(tag, "onPause");
	}

	public void onRestart() {
		super.onRestart();
		Log.v(tag, "onRestart");
	}

	/**
	 * Request code 1 ties the enable prompt to onActivityResult, which closes the screen if the
	 * user refuses. The screen is also locked to portrait on every resume.
	 */
	protected void onResume() {
		if (!bluetoothAdapter.isEnabled())
			startActivityForResult(
					new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE),
					1);
		if (receiverRegistered == false) {
			registerReceiver(gattReceiver, makeGattIntentFilter());
			receiverRegistered = true;
		}
		pendingState = 0;
		scanState = 0;
		if (scanState == 1) {
			progressDialog = ProgressDialog.show(this, null, null, true, false);
			setScanning(true);
		}
		reloadLights();
		Log.v(tag, "onResume");
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onResume();
	}

	public void onStart() {
		super.onStart();
		Log.v(tag, "onStart");
	}

	public void onStop() {
		super.onStop();
		Log.v(tag, "onStop");
	}
}
