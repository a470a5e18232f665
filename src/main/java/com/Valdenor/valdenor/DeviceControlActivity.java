/*
 * Sets up the screen for one light and connects to it: it registers a receiver for GATT
 * broadcasts, binds BluetoothLeService and shows a connecting dialog while a countdown runs, one
 * step a second. A state packet from the light fills the colour preview and brightness bar and
 * stops the countdown, and discovered services fill the expandable list. The fields are
 * package-visible because the listener, receiver, connection and timeout objects are each built
 * with this activity and work on its state.
 */
package com.Valdenor.valdenor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.SeekBar;
import android.widget.SimpleExpandableListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Direct control of one light, started with the extras DEVICE_NAME and DEVICE_ADDRESS: on, off,
 * yellow, brightness and colour wheel, and the light's services and characteristics.
 */
@SuppressWarnings("deprecation")
public class DeviceControlActivity extends Activity {
	public static final String TAG = "DeviceControlActivity";

	BluetoothLeService bluetoothService = null;
	BluetoothAdapter bluetoothAdapter;
	String deviceAddress;
	boolean isConnected = false;

	/**
	 * Start at full white and full brightness, and updateFromPacket overwrites them with the
	 * light's values. The colour is kept as signed bytes, so 200 is held as -56 and masked with
	 * 0xff wherever it is used as a number.
	 */
	byte brightness = (byte) 0xff;
	byte red = (byte) 0xff;
	byte green = (byte) 0xff;
	byte blue = (byte) 0xff;
	/**
	 * Same preset as LightControlFragment's yellow.
	 */
	byte yellowRed = (byte) 0xff;
	byte yellowGreen = (byte) 0xb8;
	byte yellowBlue = (byte) 0x32;
	/**
	 * 1 once the light's state packet is shown; the brightness bar sends only then.
	 */
	int packetReady = 0;
	/**
	 * ConnectTimeoutTask's countdown, one step a second; 0 once the light has answered.
	 */
	int connectionPhase = 0;

	View colorButton;
	SeekBar brightnessBar;
	Bitmap colorWheelBitmap;
	ProgressDialog connectingDialog = null;
	ExpandableListView servicesList;
	/**
	 * Per service, the list of its characteristics, in the order the list view shows them.
	 */
	ArrayList<ArrayList<BluetoothGattCharacteristic>> gattServiceList = null;
	BluetoothGattCharacteristic selectedCharacteristic = null;

	Handler handler = new Handler();
	/**
	 * Posted through handler and removed both in updateFromPacket and in onDestroy, so it stops
	 * once the light answers or the activity goes away.
	 */
	Runnable connectTimeoutTask = new ConnectTimeoutTask(this);
	private final ServiceConnection serviceConnection = new DeviceServiceConnection(
			this);
	private final BroadcastReceiver gattReceiver = new DeviceBroadcastReceiver(
			this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_control);
		// DEVICE_NAME is also passed in the intent, but only the address is read here; it is null
		// when the extra is absent.
		deviceAddress = getIntent().getStringExtra("DEVICE_ADDRESS");
		bluetoothAdapter = ((BluetoothManager) getSystemService(BLUETOOTH_SERVICE))
				.getAdapter();

		// A single listener for all three buttons, which tells them apart by the clicked view.
		View.OnClickListener buttonListener = new ControlButtonListener(this);
		findViewById(R.id.button_on).setOnClickListener(buttonListener);
		findViewById(R.id.button_off).setOnClickListener(buttonListener);
		findViewById(R.id.button_yellow).setOnClickListener(buttonListener);
		colorButton = findViewById(R.id.currentlycolorimageButton);
		brightnessBar = (SeekBar) findViewById(R.id.seekBar1);
		brightnessBar.setOnSeekBarChangeListener(new BrightnessSeekBarListener(
				this));

		View picker = findViewById(R.id.view_picture);
		// Held in a field rather than a local so code given this activity can read the wheel's
		// pixels.
		colorWheelBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.colorwheel);
		picker.setBackgroundDrawable(new BitmapDrawable(colorWheelBitmap));
		picker.setOnTouchListener(new ColorPickTouchListener(this));

		servicesList = (ExpandableListView) findViewById(R.id.gatt_services_list);
		servicesList.setOnChildClickListener(new CharacteristicClickListener(
				this));

		// Registered before the service is bound, so broadcasts from the connection that binding
		// starts are not missed.
		registerReceiver(gattReceiver, DeviceScanActivity.makeGattIntentFilter());
		// DeviceServiceConnection connects once bound.
		bindService(new Intent(this, BluetoothLeService.class),
				serviceConnection, BIND_AUTO_CREATE);
		// Indeterminate and not cancelable: the user can't dismiss it, and in this class only
		// updateFromPacket closes it.
		connectingDialog = ProgressDialog.show(this, null, "Connecting......",
				true, false);
		// Ten steps with the first one second after creation, so the light has about ten seconds
		// to answer.
		connectionPhase = 10;
		handler.postDelayed(connectTimeoutTask, 1000);
	}

	/**
	 * Shows a 0x58 state packet (on/off, dimmer, 0, red, green, blue after the three header
	 * bytes) and ends the countdown; null, short and other packets are ignored.
	 */
	void updateFromPacket(byte[] data) {
		// Length is checked before the reads up to index 8, so a 5-byte packet or one whose first
		// byte isn't 0x58 leaves every field and the dialog untouched.
		if (data == null || data.length < 9 || data[0] != (byte) 0x58) {
			return;
		}
		// Byte 3 (on/off) and byte 5 are not stored; only dimmer and colour are shown.
		brightness = data[4];
		red = data[6];
		green = data[7];
		blue = data[8];
		colorButton.setBackgroundColor(Color.rgb(red & 0xff, green & 0xff,
				blue & 0xff));
		brightnessBar.setProgress(brightness & 0xff);
		// Once these are set, brightness bar changes are sent to the light.
		packetReady = 1;
		connectionPhase = 0;
		handler.removeCallbacks(connectTimeoutTask);
		connectingDialog.dismiss();
	}

	/**
	 * Lists each service with its characteristics under their BleUuids names.
	 */
	void displayGattServices(List<BluetoothGattService> services) {
		// Rebuilt on each call so that group i, child j of the list matches
		// gattServiceList.get(i).get(j).
		gattServiceList = new ArrayList<ArrayList<BluetoothGattCharacteristic>>();
		ArrayList<HashMap<String, String>> groups = new ArrayList<HashMap<String, String>>();
		ArrayList<ArrayList<HashMap<String, String>>> children = new ArrayList<ArrayList<HashMap<String, String>>>();
		for (BluetoothGattService service : services) {
			groups.add(nameRow(service.getUuid().toString(), "Unknown service"));
			ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
			for (BluetoothGattCharacteristic characteristic : service
					.getCharacteristics()) {
				rows.add(nameRow(characteristic.getUuid().toString(),
						"Unknown characteristic"));
			}
			children.add(rows);
			gattServiceList.add(new ArrayList<BluetoothGattCharacteristic>(
					service.getCharacteristics()));
		}
		// The keys match those nameRow writes: text1 shows the name and text2 the uuid.
		String[] from = { "NAME", "UUID" };
		int[] to = { android.R.id.text1, android.R.id.text2 };
		servicesList.setAdapter(new SimpleExpandableListAdapter(this, groups,
				android.R.layout.simple_expandable_list_item_2, from, to,
				children, android.R.layout.simple_expandable_list_item_2, from,
				to));
	}

	private static HashMap<String, String> nameRow(String uuid,
			String defaultName) {
		HashMap<String, String> row = new HashMap<String, String>();
		// An unknown uuid gets the default name, for example "Unknown service".
		row.put("NAME", BleUuids.lookup(uuid, defaultName));
		row.put("UUID", uuid);
		return row;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The pending countdown is removed first so it can't run on a destroyed activity; the
		// unregister and unbind pair with the register and bind in onCreate.
		handler.removeCallbacks(connectTimeoutTask);
		unregisterReceiver(gattReceiver);
		unbindService(serviceConnection);
		bluetoothService = null;
	}
}
