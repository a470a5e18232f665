/*
 * A dialog fragment for choosing a colour from a wheel image and setting a dimmer level.
 * onCreateView reads the last colour and dimmer from the SETChange_ preference keys, shows the
 * colour on a preview button and the dimmer on a 0 to 255 seek bar. Touches on the wheel, bar
 * changes and the back button go to listener objects built with this dialog. onStart stores the
 * current LightChangeFragment in a static field.
 */
package com.Valdenor.valdenor;

import android.app.DialogFragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.SeekBar;

@SuppressWarnings("deprecation")
public class ShowLightDialog extends DialogFragment {

	private static ShowLightDialog instance = null;
	Paint paint;
	Bitmap wheelBitmap;

	int hueValue = 0;
	int satValue = 0;
	int[] pixels = null;
	int pickX = 0;
	int pickY = 0;
	long lastTouchTime = 0L;
	int lastColorX = 0;
	int lastColorY = 0;

	static LightChangeFragment controlFragment = null;

	byte frameByte1 = (byte) 0xff;
	byte frameByte2 = (byte) 0xff;
	byte frameByte3 = (byte) 0xff;
	byte frameByte4 = (byte) 0xff;
	byte frameByte5 = (byte) 0xff;
	byte frameByte6 = (byte) 0xbf;
	byte frameByte7 = (byte) 0x5c;

	byte frameByte8 = (byte) 0xff;
	byte frameByte9 = (byte) 0xff;
	byte frameByte10 = (byte) 0xff;
	byte frameByte11 = (byte) 0xc8;
	byte frameByte12 = (byte) 0x96;
	byte frameByte13 = (byte) 0x00;

	/**
	 * Loaded in onCreateView and 255 when unset, so the first opening shows white at full dimmer.
	 */
	int red = 0;
	int green = 0;
	int blue = 0;
	int dimmer = 0;
	/**
	 * While 1, the dimmer bar sets the selected slot's dimmer.
	 */
	int lightState = 1;
	public SeekBar dimmerBar = null;
	public ImageButton colorPreview = null;
	SharedPreferences prefs = null;

	private View.OnClickListener backClickListener = new LightDialogClickListener(
			this);
	private SeekBar.OnSeekBarChangeListener dimmerChangeListener = new LightSeekBarListener(
			this);

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View fragLayout = inflater
				.inflate(R.layout.showlightdialog, container, false);

		// This must come before the dialog shows any content.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		prefs = getActivity().getSharedPreferences(
				"SharedPreferences_LightData", Context.MODE_PRIVATE);

		instance = this;

		red = prefs.getInt("SETChange_GetLight_R", 255);
		green = prefs.getInt("SETChange_GetLight_G", 255);
		blue = prefs.getInt("SETChange_GetSelect_B", 255);
		dimmer = prefs.getInt("SETChange_GetDimmer", 255);

		dimmerBar = (SeekBar) fragLayout.findViewById(R.id.seekBar1);
		// A maximum of 255 matches the stored dimmer range, so the saved value is used as the bar
		// position directly.
		dimmerBar.setMax(255);
		dimmerBar.setProgress(dimmer);

		dimmerBar.setOnSeekBarChangeListener(dimmerChangeListener);

		colorPreview = (ImageButton) fragLayout
				.findViewById(R.id.currentlycolorimageButton);
		colorPreview.setBackgroundColor(Color.rgb(red, green, blue));

		ImageButton backButton = (ImageButton) fragLayout
				.findViewById(R.id.returnbutton);
		backButton.setOnClickListener(backClickListener);

		View pickerView = fragLayout.findViewById(R.id.view_picture);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		wheelBitmap = BitmapFactory.decodeResource(
				pickerView.getResources(),
				R.drawable.colorwheel);

		BitmapDrawable wheelDrawable = new BitmapDrawable(wheelBitmap);

		// The wheel bitmap is decoded once per view creation and drawn as the picker view's
		// background.
		pickerView.setBackgroundDrawable(wheelDrawable);

		pickerView.setOnTouchListener(new LightTouchListener(this));

		return fragLayout;
	}

	public void onStart() {
		super.onStart();
		// The field is static, so every instance of this dialog shares it, and it is replaced on
		// each onStart.
		controlFragment = LightChangeFragment.getInstance();
		Log.v("AboutDialog", "onStart");
	}

	public void onStop() {
		super.onStop();
	}

}
