/*
 * Hosts three tabs (Color, Jump colors, Clock) for the light opened from the scan screen and
 * returns itself through the static getInstance. It takes the service and adapter from
 * BluetoothLeService's static getters instead of binding, and sendData passes raw bytes to the
 * service's characteristic write. Its GATT receiver uses the scan screen's action filter and stays
 * registered from onCreate to onDestroy, while onStop drops the Bluetooth link each time the
 * screen is hidden.
 */
package com.Valdenor.valdenor;

import android.app.FragmentTransaction;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.BroadcastReceiver;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

@SuppressWarnings("deprecation")
public class MainTabActivity extends FragmentActivity {

	/**
	 * Set in onCreate and not cleared here, so getInstance returns the most recently created
	 * activity, or null before any exists.
	 */
	private static MainTabActivity instance = null;
	private FragmentTabHost tabHost;
	private LayoutInflater inflater;

	private BluetoothAdapter bluetoothAdapter;
	private BluetoothLeService leService = null;
	private BluetoothDevice device = null;
	private BluetoothGatt gatt = null;
	public TextView titleText = null;
	public Button backButton = null;
	public Button rightButton = null;

	private boolean isConnected = false;
	public String tag = "MainTabActivity";
	SharedPreferences prefs = null;
	/**
	 * tabClasses, tabIcons and tabTitles are parallel arrays: index i of each builds tab i, so all
	 * three need the same length and order.
	 */
	private Class[] tabClasses = new Class[] { LightControlFragment.class,
			LightChangeFragment.class, LightAlarmFragment.class };

	private int[] tabIcons = new int[] { R.drawable.tab_home_btn,
			R.drawable.tab_message_btn, R.drawable.tab_selfinfo_btn };

	private String[] tabTitles = new String[] { "Color", "Jump colors",
			"Clock" };

	private final BroadcastReceiver gattReceiver = new MainGattReceiver(this);

	private View.OnClickListener backClickListener = new MainTabClickListener(
			this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_tab_layout);
		// Because it is unregistered only in onDestroy, the receiver still gets broadcasts while
		// the activity is stopped.
		registerReceiver(gattReceiver, DeviceScanActivity.makeGattIntentFilter());

		instance = this;
		leService = BluetoothLeService.getInstance();
		bluetoothAdapter = BluetoothLeService.getBluetoothAdapter();


		backButton = (Button) findViewById(R.id.button_Back_light);
		backButton.setOnClickListener(backClickListener);

		titleText = (TextView) findViewById(R.id.title_text);
		showTitle("light");

		setupTabs();
	}

	private void setupTabs() {
		inflater = LayoutInflater.from(this);

		tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		// setup must run before addTab. Each tab's title also serves as its tag, and its indicator
		// view and background are set by index.
		tabHost.setup(this, getSupportFragmentManager(),
				R.id.realtabcontent);
		int count = tabClasses.length;
		for (int i = 0; i < count; i++) {
			TabHost.TabSpec spec = tabHost.newTabSpec(tabTitles[i])
					.setIndicator(createTabView(i));
			tabHost.addTab(spec, tabClasses[i], null);
			tabHost.getTabWidget().getChildAt(i)
					.setBackgroundResource(R.drawable.selector_tab_background);
		}
	}

	public void sendData(byte[] data) {
		leService.writeCharacteristic(data);
	}

	public void showTitle(String title) {
		titleText.setText(title);
	}
	private View createTabView(int index) {
		View view = inflater.inflate(R.layout.tab_item_view, null);

		ImageView imageView = (ImageView) view.findViewById(R.id.imageview);
		imageView.setImageResource(tabIcons[index]);

		TextView textView = (TextView) view.findViewById(R.id.textview);
		textView.setText(tabTitles[index]);
		return view;
	}
	public void showLightDialog() {
		ShowLightDialog colorDialog = new ShowLightDialog();
		colorDialog.show(getFragmentManager(), null);
	}

	public static MainTabActivity getInstance() {
		return instance;
	}
	public void showConfirmDialog() {
		FragmentTransaction fragmentTransaction = getFragmentManager()
				.beginTransaction();

		AlarmSettingDialog confirmDialog = new AlarmSettingDialog();
		confirmDialog.show(fragmentTransaction, "dialog");

	}

	protected void onResume() {
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onResume();
	}

	/**
	 * The title is read again on every start from the name handleDataPacket saved, or "NOUSER" if
	 * none was saved.
	 */
	public void onStart() {
		super.onStart();
		prefs = getSharedPreferences("SharedPreferences_LightData", MODE_PRIVATE);
		showTitle(prefs.getString("SharecurrentlyLight_name", "NOUSER"));
	}

	/**
	 * The 10 ms waits come before disconnect and after close. The link is dropped whenever the
	 * screen stops, not only when it is destroyed.
	 */
	public void onStop() {
		super.onStop();
		leService.waitMillis(10);
		leService.disconnect();
		leService.close();
		leService.waitMillis(10);
		Log.v("hhhh", "onStop");
	}

	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(gattReceiver);
	}
}
