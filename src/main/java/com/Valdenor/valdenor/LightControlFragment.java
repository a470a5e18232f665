/*
 * Runs the main light control screen. onCreateView restores the selected light's index, colour,
 * dimmer and power state from the shared preferences. It then sets up the dimmer bar, colour
 * preview, power button and colour wheel. The listener classes read and change this fragment's
 * package-private fields directly, and they send packets through the static tabActivity that
 * onStart sets. saveState copies the current colour into per-light keys suffixed with lightNumber.
 */
package com.Valdenor.valdenor;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

public class LightControlFragment extends Fragment {

	/**
	 * Static and shared with the listener classes. It stays null until the first onStart.
	 */
	static MainTabActivity tabActivity = null;
	private static LightControlFragment instance = null;

	/* FIELDS */
	private BluetoothAdapter bluetoothAdapter;

	// Colour picker
	int tempRed = 0x00;
	int tempGreen = 0x00;

	int[] channels = null;

	int state = 0x00;
	/**
	 * Acts as a flag. It is 0 until DimmerSeekBarListener has handled one progress change and 1
	 * afterwards, which lets later changes be sent.
	 */
	int sentDimmer = 0;
	long lastSent = 0;
	int row = 0;
	int col = 0;

	// Most common states
	byte dimmer = (byte) 0xff;
	/**
	 * The colour channels are signed bytes, and every use masks them with & 255 to get 0–255.
	 */
	byte red = (byte) 0xff;
	byte green = (byte) 0xff;
	byte blue = (byte) 0xff;
	/**
	 * The preset that the yellow button copies into red, green and blue.
	 */
	byte yellowRed = (byte) 0xff;
	byte yellowGreen = (byte) 0xb8;
	byte yellowBlue = (byte) 0x32;
	byte spareA = (byte) 0xff;
	byte spareB = (byte) 0xff;
	byte spareC = (byte) 0xff;
	int presetRed = 0x41;
	int presetGreen = 0x69;
	int presetBlue = 0xe1;
	int lightNumber = 0;
	/**
	 * Any value above 0 means on. It is loaded from preferences and changed by the listeners.
	 */
	int powerState = 0;
	/* UI */

	public TextView titleView = null;
	public TextView statusView = null;
	public ImageButton yellowButton = null;
	public ImageButton onButton = null;
	public ImageButton onOffButton = null;
	public SeekBar dimmerBar = null;
	public ImageButton colorPreview = null;
	Bitmap wheelBitmap;
	Paint paint;

	/* GATT */

	private BluetoothLeService leService = null;
	private BluetoothDevice device = null;
	private BluetoothGatt gatt = null;

	SharedPreferences prefs = null;

	/* LISTENERS */
	private View.OnClickListener clickListener = new LightControlClickListener(this);//点击事件
	private SeekBar.OnSeekBarChangeListener seekListener = new DimmerSeekBarListener(this);//调节亮度进度条事件

	/* FRAGMENT METHODS */

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		/* INFLATE VIEW */
		final View view = inflater.inflate(R.layout.fragment_1, null);
		prefs = this.getActivity().getSharedPreferences(
				"SharedPreferences_LightData", Context.MODE_PRIVATE);

		// The saved index of the selected light, defaulting to 0. saveState uses it as a key
		// suffix, so light 2 gets keys such as "KEY_GetLight_R2".
		lightNumber = prefs.getInt("currentlyLightNuber", 0);

		String name = prefs.getString("SharecurrentlyLight_name",
				"NOUSER");
		int r = 255;
		int g = 255;
		int b = 255;

		int dim = 255;
		int state = 255;
		r = prefs.getInt("SharecurrentlyLight_R", 0xff);
		g = prefs.getInt("SharecurrentlyLight_G", 0xff);
		b = prefs.getInt("SharecurrentlyLight_B", 0xff);
		dim = prefs.getInt("SharecurrentlyDimmer", 0xff);
		// If no state was saved, the default 0xff is above 0, so the screen opens showing on.
		state = prefs.getInt("SharecurrentlyLight_on_off", 0xff);
		powerState = state;
		dimmer = (byte) dim;
		
		red = (byte) r;

		green = (byte) g;

		blue = (byte) b;
		// The colour just loaded is written straight back under the per-light keys for
		// lightNumber.
		saveState();
		/* INITIALISE OBJECTS */
		leService = BluetoothLeService.getInstance();
		bluetoothAdapter = BluetoothLeService.getBluetoothAdapter();

		/* INITIALISE UI */
		sentDimmer = 0;
		// dimmer

		dimmerBar = (SeekBar) view.findViewById(R.id.seekBar1);
		// A maximum of 255 keeps every progress value within one byte for the packet.
		dimmerBar.setMax(255);

		// The progress is set before the listener is attached, so restoring it sends no packet.
		dimmerBar.setProgress(dim);//上次退出时进度条的值
		dimmerBar.setOnSeekBarChangeListener(seekListener);

		// current color preview
		colorPreview = (ImageButton) view
				.findViewById(R.id.currentlycolorimageButton);
		// The masked values saved earlier come back as 0–255, so they can go to Color.rgb without
		// masking.
		colorPreview.setBackgroundColor(Color.rgb(r, g, b));

		ImageButton yellow = (ImageButton) view
				.findViewById(R.id.button_yellow);
		yellow.setOnClickListener(clickListener);
		onOffButton = (ImageButton) view
				.findViewById(R.id.setbutton_on_off);
		onOffButton.setOnClickListener(clickListener);
		if (powerState > 0) {
			onOffButton
					.setImageDrawable(getResources().getDrawable(
							R.drawable.on_btn1));
		} else {
			onOffButton
					.setImageDrawable(getResources().getDrawable(
							R.drawable.off_btn1));
		}

		// Colour picker
		final View picker = view.findViewById(R.id.view_picture);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// ColorWheelTouchListener reads pixels from this bitmap at the touch's view coordinates.
		wheelBitmap = BitmapFactory.decodeResource(picker.getResources(),
				R.drawable.colorwheel);
		picker.setBackgroundDrawable(new BitmapDrawable(wheelBitmap));
		picker.setOnTouchListener(new ColorWheelTouchListener(this));

		return view;

	}

	/* ACTIVITY METHODS */

	@Override
	public void onStart() {
		super.onStart();
		// Refreshed each time the fragment starts, for use by all the listeners.
		tabActivity = MainTabActivity.getInstance();

		Log.v("AboutDialog", "onStart");
	}

	@Override
	public void onStop() {
		super.onStop();
		Log.v("AboutDialog", "onStop");
	}

	/**
	 * Writes the colour as 0–255 values under keys suffixed with lightNumber. commit writes
	 * synchronously on the calling thread.
	 */
	public void saveState() {
		SharedPreferences.Editor edit = prefs.edit();
		edit.putInt("KEY_GetLight_R" + lightNumber, red  & 255);
		edit.putInt("KEY_GetLight_G" + lightNumber, green  & 255);
		edit.putInt("KEY_GetSelect_B" + lightNumber, blue  & 255);

		edit.commit();// 提交
	}
}
