/*
 * Lets the user set up an alarm in a dialog: it picks a time, chooses repeat days and shows a
 * colour, with on and off buttons. onCreateView inflates the layout and finds the views. It wires
 * every button to one shared AlarmSettingClickListener and builds the week dialog, whose
 * checkboxes read and write dayChecked. It also stores itself in the static instance returned by
 * getInstance. onStart reads the connected device's uuid from the "SharedPreferences_LightData"
 * file and loads the on and off time states saved under that uuid. The picked time arrives in
 * onTimeSet, which works only after onCreateView has set timeView.
 */
package com.Valdenor.valdenor;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateFormat;
import android.text.format.Time;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.DateFormatSymbols;
import java.util.Calendar;

public class AlarmSettingDialog extends DialogFragment implements
		TimePickerDialog.OnTimeSetListener {
	/**
	 * Returns the fragment whose onCreateView ran last, or null if none has run yet.
	 */
	public static AlarmSettingDialog getInstance() {
		return instance;
	}

	/**
	 * Assigned in onStart from LightAlarmFragment.getInstance(), so it is null until the fragment
	 * has started.
	 */
	public LightAlarmFragment settings = null;
	private static Switch repeatSwitch = null;
	private static Switch alarmSwitch = null;
	private static RelativeLayout timeLayout = null;
	private static RelativeLayout weekLayout = null;

	static Dialog dialogHolder = null;

	private static MainTabActivity mainTab = null;
	private static AlarmSettingDialog instance = null;
	private static LightChangeFragment store = null;

	/* FIELDS */

	/* 1.BASIC */
	String[] weekNames = null;

	int tempHour = 0;
	int tempMinute = 0;
	int weekDays[] = null;
	int weekFlags = 0x00;
	int lastUpdated = 0;
	long lastTimestamp = 0;
	int mode = 0;
	int count = 0;

	/**
	 * These channels start at 0xff and are replaced by setColor. Being signed bytes, they are
	 * masked with & 255 before they reach Color.rgb.
	 */
	byte colorAlpha = (byte) 0xff;
	byte colorRed = (byte) 0xff;
	byte colorGreen = (byte) 0xff;
	byte colorBlue = (byte) 0xff;
	byte enabled = (byte) 0x01;

	// Colors defaults
	byte onRed = (byte) 0x41;
	byte onGreen = (byte) 0x69;
	byte onBlue = (byte) 0xe1;
	byte offRed = (byte) 0x80;
	byte offGreen = (byte) 0x80;
	byte offBlue = (byte) 0x69;

	/* UTILS */
	private int lastState = 0;

	/* UI */

	/* 1.Basic UI */
	String[] dayNames = { "Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat" };
	/**
	 * Holds seven flags, with index 0 for Sunday through 6 for Saturday, in the same order as
	 * weekNames. setMultiChoiceItems takes this array as the initial checked state.
	 */
	final boolean[] dayChecked = new boolean[7];

	/**
	 * Stays at 12:10 until onTimeSet stores a picked time.
	 */
	int hour = 12;
	int minute = 10;

	byte dimmerValue = (byte) 0xff;
	byte dimmerStep = (byte) 0xbf;
	byte dimmerLevel = (byte) 0x5c;

	public Dialog pickerDialog;
	public Dialog weekDialog = null;
	public TextView weekSetView = null;

	public TextView weekView = null;
	public TextView timeView = null;
	public SeekBar brightnessBar = null;
	public ProgressDialog progressDialog = null;
	private Handler handler = new Handler();

	/* 2.Buttons */

	public Button setTimeButton = null;
	public Button setWeekButton = null;
	public Button setColorButton = null;
	public Button clearButton = null;
	public Button actionButton = null;
	public Button onButton = null;
	public Button offButton = null;
	public Button colorButton = null;

	public int startHour = 0;
	public int startMinute = 0;
	public int endHour = 0;
	public int endMinute = 0;
	public int prevHour = 0;
	public int prevMinute = 0;
	public int onTimeState = 0;
	public int offTimeState = 0;
	public int onTime = 0;
	public int offTime = 0;
	public int pressCount = 0;
	public int flag = 0;
	public String uuid = null;

	/* data */
	SharedPreferences prefs = null;

	/**
	 * Needs onCreateView to have run first, because colorButton is null until then and the last
	 * line would throw.
	 */
	public void setColor(byte r, byte g, byte b, byte a) {
		this.colorRed = r;
		this.colorGreen = g;
		this.colorBlue = b;
		this.colorAlpha = a;
		colorButton.setBackgroundColor(Color.rgb(colorRed & 255,
				colorGreen & 255, colorBlue & 255));
	}

	/**
	 * The picker starts at the current wall-clock time and uses 24-hour mode only if the device is
	 * set that way. It passes this fragment as the listener, so the chosen time lands in
	 * onTimeSet. The local hour and minute shadow the fields of the same name.
	 */
	public Dialog createTimePicker() {
		// Use the current time as the default values for the picker
		final Calendar c = Calendar.getInstance();
		int hour = c.get(Calendar.HOUR_OF_DAY);
		int minute = c.get(Calendar.MINUTE);

		// Create a new instance of TimePickerDialog and return it
		return new TimePickerDialog(getActivity(), this, hour, minute,
				DateFormat.is24HourFormat(getActivity()));
	}

	/**
	 * weekDialog is null until createWeekDialog has run (onCreateView calls it), so calling this
	 * earlier throws.
	 */
	public void showDialog() {
		weekDialog.show();
	}

	public void createWeekDialog() {
		final Time time = new Time();
		time.setToNow();

		int year = time.year;
		int month = time.month;
		int day = time.monthDay;
		int minute = time.minute;
		int hour = time.hour;
		int sec = time.second;

		DateFormatSymbols symbols = new DateFormatSymbols();
		String[] dayNames = symbols.getWeekdays();

		weekNames = new String[] { "Every Sunday", "Every Monday",
				"Every Tuesday", "Every Wednesday", "Every Thursday",
				"Every Friday", "Every Saturday" };
		// now create an `AlertDialog`
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("Set Week");
		builder.setIcon(R.drawable.ic_launcher);
		// The checked state shown is dayChecked, and each toggle goes to an AlarmDayChoiceListener
		// built around this fragment.
		builder.setMultiChoiceItems(weekNames, dayChecked,
				new AlarmDayChoiceListener(this));

		builder.setPositiveButton("OK", new AlarmDayConfirmListener(this));
		builder.setNegativeButton("Cancel", new AlarmDayCancelListener(this));
		// The dialog is only built here. showDialog is what puts it on screen.
		weekDialog = builder.create();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.alarmsetting, container, false);
		// A window feature has to be requested before the dialog gets its content, and
		// DialogFragment sets that content after onCreateView returns.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		// This is the same preferences file that LightControlFragment opens, so both screens read
		// and write one shared set of keys.
		prefs = getActivity().getSharedPreferences("SharedPreferences_LightData",
				Context.MODE_PRIVATE);

		instance = this;

		/* INITIALISATION */
		// TextView
		weekSetView = (TextView) v.findViewById(R.id.showsetweek);
		timeView = (TextView) v.findViewById(R.id.showtime);
		weekView = (TextView) v.findViewById(R.id.showweek);

		colorButton = (Button) v.findViewById(R.id.buttonshowcolor);

		// Buttons
		setTimeButton = (Button) v.findViewById(R.id.settime);
		// Every button, including this one, shares the single clickListener object created when
		// the fields were set up.
		setTimeButton.setOnClickListener(clickListener);

		setWeekButton = (Button) v.findViewById(R.id.setweek);
		setWeekButton.setOnClickListener(clickListener);

		setColorButton = (Button) v.findViewById(R.id.buttonsetcolor);
		setColorButton.setOnClickListener(clickListener);

		clearButton = (Button) v.findViewById(R.id.setclear);
		clearButton.setOnClickListener(clickListener);

		actionButton = (Button) v.findViewById(R.id.setaction);
		actionButton.setOnClickListener(clickListener);

		onButton = (Button) v.findViewById(R.id.seton_off_on);
		onButton.setOnClickListener(clickListener);

		offButton = (Button) v.findViewById(R.id.seton_off_off);
		offButton.setOnClickListener(clickListener);

		// Initialise dialogs
		createWeekDialog();

		/* Set alarm state UI */
		// On/Off buttons
		enabled = 1;
		// Masking with & 255 turns each signed byte into the range 0–255. For example, onBlue is
		// (byte) 0xe1, which is -31, and -31 & 255 gives 225.
		onButton.setBackgroundColor(Color.rgb(onRed & 255, onGreen & 255,
				onBlue & 255));
		offButton.setBackgroundColor(Color.rgb(offRed & 255, offGreen & 255,
				offBlue & 255));

		return v;
	}

	@Override
	public void onStart() {
		super.onStart();
		mainTab = MainTabActivity.getInstance();
		settings = LightAlarmFragment.getInstance();
		// If no device has been saved, uuid is "NOUSER", so the lookups below use keys such as
		// "NOUSERKEY_On_Time_state".
		uuid = prefs.getString("KEY_Now_CheckConnetUUID", "NOUSER");
		// If nothing is stored under the key, the state defaults to 0.
		onTimeState = prefs.getInt(uuid + "KEY_On_Time_state", 0);
		offTimeState = prefs.getInt(uuid + "KEY_Off_Time_state", 0);

		Log.v("AboutDialog", "Now_CheckConnetUUID" + "String");

	}

	@Override
	public void onStop() {
		super.onStop();

	}

	/* OnClickListener */

	private View.OnClickListener clickListener = new AlarmSettingClickListener(this);

	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		// Each value below 10 gets a leading zero. For example, hourOfDay 7 and minute 5 show as
		// "07:05", while 14 and 30 show as "14:30".
		String hour = "" + hourOfDay;
		String min = "" + minute;
		if (9 >= hourOfDay)
			hour = "0" + hour;
		if (9 >= minute)
			min = "0" + min;
		// show the time onto screen
		this.hour = hourOfDay;
		this.minute = minute;
		Log.v("AboutDialog", "wwwwswwswwswswswswswsww" + this.hour + this.minute);
		timeView.setText(hour + ":" + min);

	}

}
