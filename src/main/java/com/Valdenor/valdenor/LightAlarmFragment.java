/*
 * Lists the device's stored alarms and pushes them, with the phone's clock, to the device.
 * onCreateView inflates the layout and wires the set and sync labels to an AlarmClickListener.
 * onStart fetches the activity singleton and calls loadAlarmList, which reads the user key, seeds
 * default preferences on first use and fills an AlarmListAdapter with enabled slots. Alarm state
 * lives in SharedPreferences under userKey plus a name plus a slot, where slots 0-6 are
 * per-weekday on alarms and 7-13 are off alarms. syncClockToDevice sends 18-byte packets through
 * mainActivity.sendData and then shows a confirmation dialog.
 */
package com.Valdenor.valdenor;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.Time;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

public class LightAlarmFragment extends Fragment {

	// ////////////////////介面元件的變數宣告
	public ListView alarmListView;
	static MainTabActivity mainActivity = null;
	AlarmListAdapter alarmAdapter;
	/**
	 * This is the prefix of every alarm preference key. It stays null until loadAlarmList reads
	 * it, and falls back to "NOUSER".
	 */
	public String userKey = null;
	public TextView setTimeView = null;
	public TextView syncTimeView = null;
	public LayoutInflater layoutInflater = null;
	SharedPreferences prefs = null;
	/**
	 * Indexed by weekday with Sunday at 0, matching on slots 0-6 and off slots minus 7.
	 */
	String[] strArray_DayData = { "Every Sun", "Every Mon", "Every Tue",
			"Every Wed", "Every Thu", "Every Fri", "Every Sat" };
	public int mPendingIndex = 0;
	public int mPend_MHour = 0;
	public int mPend_MMinute = 0;
	/**
	 * Created with the field, so it exists before onCreateView wires the labels and before the
	 * adapter binds rows.
	 */
	View.OnClickListener alarmClickListener = new AlarmClickListener(this);
	/**
	 * Set in onCreateView to the most recently created fragment, and null before any.
	 */
	private static LightAlarmFragment instance = null;

	public static LightAlarmFragment getInstance() {
		return instance;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View alarmLightView = inflater.inflate(R.layout.fragment_3, null);
		// prefs must exist before onStart runs loadAlarmList.
		prefs = this.getActivity().getSharedPreferences(
				"SharedPreferences_LightData", Context.MODE_PRIVATE);
		instance = this;
		layoutInflater = inflater;
		alarmListView = (ListView) alarmLightView
				.findViewById(R.id.alarmlightlistView1);
		setTimeView = (TextView) alarmLightView
				.findViewById(R.id.settimetveiw);
		setTimeView.setOnClickListener(alarmClickListener);
		syncTimeView = (TextView) alarmLightView
				.findViewById(R.id.synctimetveiw);
		syncTimeView.setOnClickListener(alarmClickListener);

		return alarmLightView;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Must be set before any click handler calls sendData or showConfirmDialog.
		mainActivity = MainTabActivity.getInstance();

		loadAlarmList();

		Log.v("FragmentPage3", "onStart");

	}

	@Override
	public void onStop() {
		super.onStop();
		Log.v("FragmentPage3", "onStop");

	}

	// ////同步時間
	public void syncClockToDevice() {
		// First sends a command 0x06 packet for each weekday 0-6, with the remaining bytes zero.
		for (int j = 0; j < 7; j++) {
			byte[] sendByte = new byte[18];
			sendByte[0] = 'X';
			sendByte[1] = 0x06;
			sendByte[2] = (byte) j;
			mainActivity.sendData(sendByte);
			// This empty loop spins as a pause between packets.
			for (int i = 0; i < 9000; i++)
				;
		}

		Time t = new Time();
		t.setToNow();
		int year = t.year;
		int month = t.month;
		int day = t.monthDay;
		int minute = t.minute;
		int hour = t.hour; // 24-hour format
		int second = t.second;
		// Time.weekDay counts from Sunday = 0, which matches slot numbering.
		int weekday = t.weekDay;

		Log.e("WWWWWWWWWWWWWWWWWW", "当前时间为：" + year + "年 " + month + "月 " + day
				+ "日 " + hour + "时 " + minute + "分 " + second + "秒" + weekday
				+ "周" + weekday + "选择周");
		// Command 0x05 carries the current weekday, hour, minute and second in bytes 2, 12, 13 and
		// 14. Byte 4 is a constant 0x25.
		byte[] sendByte = new byte[18];
		sendByte[0] = 'X';
		sendByte[1] = 0x05;
		sendByte[2] = (byte) weekday;
		sendByte[3] = 1;
		sendByte[4] = 0x25;
		sendByte[12] = (byte) hour;
		sendByte[13] = (byte) minute;
		sendByte[14] = (byte) second;

		mainActivity.sendData(sendByte);
		for (int i = 0; i < 9000; i++)
			;
		// i starts at 14 and is decremented before use, so slots run from 13 down to 0. Off alarms
		// go out before on alarms.
		for (int i = 14, j = 0; j < 14; j++) {
			i--;
			Log.e("eeeeeeee", "2122222StartClickListener" + i);
			if (7 > i) {

				int flag = prefs.getInt(userKey + "Key_Alarmon_en" + i, 0);
				// Only enabled slots are sent; for disabled slots nothing is sent.
				if (flag > 0) {
					int onIntensity_R = prefs.getInt(userKey
							+ "Key_Alarmon_Color_R" + i, 255);
					int onIntensity_G = prefs.getInt(userKey
							+ "Key_Alarmon_Color_G" + i, 255);
					int onIntensity_B = prefs.getInt(userKey
							+ "Key_Alarmon_Color_B" + i, 255);
					int onDimmer = prefs.getInt(userKey
							+ "Key_Alarmon_Color_DIM" + i, 255);

					int onHour = prefs.getInt(userKey + "Key_Alarmon_MHour" + i,
							8);
					int onMinute = prefs.getInt(
							userKey + "Key_Alarmon_MMinute" + i, 8);
					// On packet: command 0x04, slot in byte 2, byte 3 = 1, dimmer in byte 4, RGB
					// in bytes 6-8, hour and minute in bytes 12-13, and 1 in byte 17.
					byte[] sendData = new byte[18];
					sendData[0] = 'X';
					sendData[1] = 0x04;
					sendData[2] = (byte) i;
					sendData[3] = 1;// 0=off,1=on
					sendData[4] = (byte) onDimmer;
					sendData[6] = (byte) onIntensity_R;
					sendData[7] = (byte) onIntensity_G;
					sendData[8] = (byte) onIntensity_B;
					sendData[12] = (byte) onHour;
					sendData[13] = (byte) onMinute;
					sendData[17] = 1;

					mainActivity.sendData(sendData);
					for (int k = 0; k < 9000; k++)
						;

				}
			} else {
				// //////////////////OFF////////////////////////

				int flag = prefs.getInt(userKey + "Key_Alarmoff_en" + i, 0);
				if (flag > 0) {

					int offHour = prefs.getInt(userKey + "Key_Alarmoff_MHour"
							+ i, 8);
					int offMinute = prefs.getInt(userKey
							+ "Key_Alarmoff_MMinute" + i, 8);
					byte[] sendData = new byte[18];
					sendData[0] = 'X';
					sendData[1] = 0x04;
					// Off packets carry the weekday (slot minus 7), so slot 9 goes out as day 2.
					// Byte 3 stays 0, and dimmer and colour are all 0xFF.
					sendData[2] = (byte) (i - 7);
					sendData[4] = (byte) 0xFF;
					sendData[6] = (byte) 0xFF;
					sendData[7] = (byte) 0xFF;
					sendData[8] = (byte) 0xFF;
					sendData[12] = (byte) offHour;
					sendData[13] = (byte) offMinute;
					sendData[17] = 1;

					mainActivity.sendData(sendData);
					for (int l = 0; l < 9000; l++)
						;
				}
			}
		}
		// Shown once the loop ends, whatever sendData did.
		new AlertDialog.Builder(getActivity())
		.setTitle("Synchronization Clock")
		.setMessage("Synchronization Successfully")
		.setPositiveButton("OK", null).show();

	}

	// ////////////////////////AlarmList

	public void loadAlarmList() {

		userKey = prefs.getString("KEY_Now_CheckConnetUUID", "NOUSER");

		// A new adapter replaces the old one on every call, so the list is rebuilt rather than
		// appended to.
		alarmAdapter = new AlarmListAdapter(this);

		alarmListView.setAdapter(alarmAdapter);

		// The value under the bare userKey marks a user whose defaults are already seeded. Any
		// other value, including the missing-key default, triggers seeding.
		String getFlagString = prefs.getString(userKey,
				"NOCreateSharedPreferencesLightDate");
		SharedPreferences.Editor editor = prefs.edit();
		if (!getFlagString.equals("KEY_AlarmCheckuser")) {

			editor.putString(userKey, "KEY_AlarmCheckuser");

			// Seeds all 14 slots as disabled at 08:00, with on colours at 255 each and dimmer 255.
			for (int i = 0; i < 7; i++) {
				editor.putInt(userKey + "Key_Alarmon_en" + i, 0);
				editor.putInt(userKey + "Key_Alarmoff_en" + (i + 7), 0);
				editor.putInt(userKey + "Key_Alarmon_MHour" + i, 8);
				editor.putInt(userKey + "Key_Alarmon_MMinute" + i, 0);
				editor.putInt(userKey + "Key_Alarmon_Color_R" + i, 255);
				editor.putInt(userKey + "Key_Alarmon_Color_G" + i, 255);
				editor.putInt(userKey + "Key_Alarmon_Color_B" + i, 255);
				editor.putInt(userKey + "Key_Alarmon_Color_DIM" + i, 255);

				editor.putInt(userKey + "Key_Alarmoff_MHour" + (i + 7), 8);
				editor.putInt(userKey + "Key_Alarmoff_MMinute" + (i + 7), 0);

			}
			editor.commit();
		}

		// Adds enabled slots in ascending order, so on alarms are listed Sunday to Saturday, then
		// off alarms.
		for (int i = 0; i < 14; ++i) {
			int flag = 0;
			if (7 > i) {
				flag = prefs.getInt(userKey + "Key_Alarmon_en" + i, 0);
			} else {
				Log.v("FragmentPage3", "wwwwswwswwswswswswswswwddddddddd");
				flag = prefs.getInt(userKey + "Key_Alarmoff_en" + i, 0);

			}
			if (flag > 0) {
				alarmAdapter.addAlarmKey(String.valueOf(i));
			}
		}
		alarmAdapter.notifyDataSetChanged();

	}

}
