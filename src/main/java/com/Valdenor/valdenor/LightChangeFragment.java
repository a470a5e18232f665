/*
 * Keeps an eight-slot colour palette for the light's colour-change mode, plus a speed slider.
 * colorTable holds red, green, blue and dimmer per slot. It is filled from SharedPreferences in
 * onCreateView through restoreColors, again in onStart through loadColorsFromPrefs(0), and written
 * back in onStop through saveColorsToPrefs(0). ChangeClickListener sends packets from it and sets
 * selectedIndex, which setSlotColor and setDimmerValue then edit. SpeedSeekBarListener sends speed
 * packets once seekEnabled is 1.
 */
package com.Valdenor.valdenor;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SeekBar;

public class LightChangeFragment extends Fragment {
	public LightChangeFragment() {
	}

	/**
	 * Sent as byte 1 of each start packet.
	 */
	byte changeMode = 2;
	/**
	 * Sent as byte 1 of each speed packet.
	 */
	byte speedMode = 3;
	/**
	 * While 0, the next progress change sends nothing. The listener sets it to 1 after every
	 * change.
	 */
	int seekEnabled = 0;
	/**
	 * The slot edited by setSlotColor and setDimmerValue; it indexes colorTable and
	 * colorButtonIds, so it must stay in 0-7.
	 */
	int selectedIndex = 0;
	/**
	 * restoreColors reads the palette with this number.
	 */
	int groupIndex = 0;
	int dimmerValue = 255;
	byte speedValue = 25;
	private ShowLightDialog dialog = null;
	/**
	 * Eight rows of {R, G, B, dimmer}. It is null until onCreateView creates it, so every method
	 * touching it must run after that.
	 */
	int colorTable[][];
	static MainTabActivity mainActivity = null;
	private static LightChangeFragment instance = null;
	/**
	 * Static, so it points at the latest created fragment's view; setSlotColor and the load
	 * methods find swatches in it.
	 */
	private static View rootView = null;
	public ImageButton change_ColorButton1 = null;
	public ImageButton change_ColorButton2 = null;
	public ImageButton change_ColorButton3 = null;
	public ImageButton change_ColorButton4 = null;
	public ImageButton change_ColorButton5 = null;
	public ImageButton change_ColorButton6 = null;
	public ImageButton change_ColorButton7 = null;
	public ImageButton change_ColorButton8 = null;
	public ImageButton startButton = null;
	public ImageButton stopButton = null;
	/**
	 * Index i is slot i, and the array length sets the loop count for save and load.
	 */
	private int colorButtonIds[] = { R.id.button_change1, R.id.button_change2, R.id.button_change3, R.id.button_change4,
			R.id.button_change5, R.id.button_change6, R.id.button_change7,
			R.id.button_change8 };
	public SeekBar speedBar = null;
	public ImageButton selectedButton = null;
	SharedPreferences prefs = null;
	private SeekBar.OnSeekBarChangeListener speedListener = new SpeedSeekBarListener(this);
	private View.OnClickListener buttonListener = new ChangeClickListener(this);

	
	
	public static LightChangeFragment getInstance() {
		return instance;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_4, null);
		rootView = view;
		prefs = this.getActivity().getSharedPreferences(
				"SharedPreferences_LightData", Context.MODE_PRIVATE);
		instance = this;
		// Reset before the listener is attached, so setProgress(100) below sends no packet. That
		// first callback then sets seekEnabled to 1.
		seekEnabled = 0;
		speedBar = (SeekBar) view.findViewById(R.id.changespeedBar);
		speedBar.setMax(200);
		speedBar.setOnSeekBarChangeListener(speedListener);
		speedBar.setProgress(100);
		int itemsPerRow = 4;
		colorTable = new int[8][itemsPerRow];
		startButton = (ImageButton) view.findViewById(R.id.button_changeStart);
		startButton.setOnClickListener(buttonListener);
		stopButton = (ImageButton) view.findViewById(R.id.button_changestop);
		stopButton.setOnClickListener(buttonListener);

		change_ColorButton1 = (ImageButton) view
				.findViewById(colorButtonIds[0]);
		change_ColorButton1.setOnClickListener(buttonListener);
		change_ColorButton2 = (ImageButton) view
				.findViewById(colorButtonIds[1]);
		change_ColorButton2.setOnClickListener(buttonListener);
		change_ColorButton3 = (ImageButton) view
				.findViewById(colorButtonIds[2]);
		change_ColorButton3.setOnClickListener(buttonListener);
		change_ColorButton4 = (ImageButton) view
				.findViewById(colorButtonIds[3]);
		change_ColorButton4.setOnClickListener(buttonListener);
		change_ColorButton5 = (ImageButton) view
				.findViewById(colorButtonIds[4]);
		change_ColorButton5.setOnClickListener(buttonListener);
		change_ColorButton6 = (ImageButton) view
				.findViewById(colorButtonIds[5]);
		change_ColorButton6.setOnClickListener(buttonListener);
		change_ColorButton7 = (ImageButton) view
				.findViewById(colorButtonIds[6]);
		change_ColorButton7.setOnClickListener(buttonListener);
		change_ColorButton8 = (ImageButton) view
				.findViewById(colorButtonIds[7]);
		change_ColorButton8.setOnClickListener(buttonListener);

		// Must follow the colorTable allocation and the rootView assignment, both of which it
		// uses.
		restoreColors();

		return view;
	}

	// 儲存資料
	public void saveColorsToPrefs(int number) {
		Log.v("rtrrtestnumber", "" + number);
		SharedPreferences.Editor editor = prefs.edit();
		for (int i = 0; i < colorButtonIds.length; i++) {
			editor.putInt("Change_GetLight_R" + number + i,
					colorTable[i][0]);
			editor.putInt("Change_GetLight_G" + number + i,
					colorTable[i][1]);
			editor.putInt("Change_GetSelect_B" + number + i,
					colorTable[i][2]);
			editor.putInt("Change_GetDimmer" + number + i,
					colorTable[i][3]);
		}
		editor.commit();
	}

 
	/**
	 * Changes only the selected slot's RGB, leaves its dimmer alone and repaints its swatch.
	 */
	public void setSlotColor(int red, int green, int blue) {
		colorTable[selectedIndex][0] = red;
		colorTable[selectedIndex][1] = green;
		colorTable[selectedIndex][2] = blue;
		selectedButton = (ImageButton) rootView
				.findViewById(colorButtonIds[selectedIndex]);
		selectedButton.setBackgroundColor(Color.rgb(red, green, blue));
	}

	// 读取色盘资料
	public void loadColorsFromPrefs(int number) {
		// Unset keys default to 255, so an unsaved palette loads as white at full dimmer.
		Log.v("testnumber", "" + number);

		for (int i = 0; i < colorButtonIds.length; i++) {
			int colorRed = prefs.getInt("Change_GetLight_R" + number + i,
					255);
			int colorGreen = prefs.getInt("Change_GetLight_G" + number
					+ i, 255);
			int colorBlue = prefs.getInt("Change_GetSelect_B" + number
					+ i, 255);
			int colorDimmer = prefs.getInt("Change_GetDimmer" + number
					+ i, 255);
			colorTable[i][0] = colorRed;
			colorTable[i][1] = colorGreen;
			colorTable[i][2] = colorBlue;
			colorTable[i][3] = colorDimmer;
			selectedButton = (ImageButton) rootView.findViewById(colorButtonIds[i]);
			selectedButton.setBackgroundColor(Color.rgb(colorRed, colorGreen,
					colorBlue));
		}

	}

	/**
	 * Stores the value both in the dimmerValue field and in the selected slot's dimmer column.
	 */
	public void setDimmerValue(int value) {
		dimmerValue = value;
		colorTable[selectedIndex][3] = dimmerValue;
	}

	@Override
	public void onStart() {
		super.onStart();
		mainActivity = MainTabActivity.getInstance();
		speedValue = 25;
		// seekEnabled is already 1 from the listener's first call. If the bar is not already at
		// 25, this moves it there and sends a speed packet, which is why mainActivity has to be
		// assigned above.
		speedBar.setProgress(0xff & speedValue);
		seekEnabled = 1;
		Log.v("FragmentPage4", "onStart");

		// Reloads palette 0 every time the fragment starts, replacing colorTable.
		loadColorsFromPrefs(0);
	}

	@Override
	public void onStop() {
		super.onStop();
		Log.v("22222222", "onStop");
		// Saves palette 0, so edits made through setSlotColor and setDimmerValue survive to the
		// next onStart load.
		saveColorsToPrefs(0);

	}

	// 還原色盤
	public void restoreColors() {
		// Same read as loadColorsFromPrefs, but uses the groupIndex field as the palette number.
		for (int i = 0; i < colorButtonIds.length; i++) {
			int colorRed = prefs.getInt("Change_GetLight_R" + groupIndex
					+ i, 255);
			int colorGreen = prefs.getInt("Change_GetLight_G" + groupIndex
					+ i, 255);
			int colorBlue = prefs.getInt("Change_GetSelect_B" + groupIndex
					+ i, 255);
			int colorDimmer = prefs.getInt("Change_GetDimmer" + groupIndex
					+ i, 255);
			colorTable[i][0] = colorRed;
			colorTable[i][1] = colorGreen;
			colorTable[i][2] = colorBlue;
			colorTable[i][3] = colorDimmer;
			selectedButton = (ImageButton) rootView
					.findViewById(colorButtonIds[i]);
			selectedButton.setBackgroundColor(Color.rgb(colorRed, colorGreen,
					colorBlue));
		}
	}

}
