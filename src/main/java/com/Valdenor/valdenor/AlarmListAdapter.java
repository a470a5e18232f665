/*
 * Backs the alarm ListView with a list of slot numbers stored as strings, which
 * LightAlarmFragment.loadAlarmList fills. Each row reads that slot's hour and minute, plus the
 * colour for on alarms, from the fragment's preferences under keys prefixed by userKey. The row
 * shows the weekday, a zero-padded time and On or Off. Each row's delete button carries its
 * position as a tag, which AlarmClickListener uses to remove the item.
 */
package com.Valdenor.valdenor;

import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;

class AlarmListAdapter extends BaseAdapter {

	final LightAlarmFragment fragment;
	/**
	 * Holds slot numbers "0" to "13". Positions match ListView rows, so removing one shifts every
	 * later row down by one.
	 */
	private ArrayList<String> alarmItems ;
	private LayoutInflater inflater ;

	public AlarmListAdapter(final LightAlarmFragment fragment) {
		super();
		alarmItems = new ArrayList<String>();
		this.fragment = fragment;
		inflater = fragment.layoutInflater;
	}

	public String getAlarmKey(int position) {
		return alarmItems.get(position);
	}

	public void addAlarmKey(String alarm) {
		alarmItems.add(alarm);
	}

	public void removeAlarm(int position) {
		alarmItems.remove(position);
	}

	public int getCount() {
		return alarmItems.size();
	}

	public Object getItem(int position) {
		return alarmItems.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		AlarmRowHolder viewHolder;

		// Rows are recycled. A row is inflated only when none is passed in, and its views are
		// cached in an AlarmRowHolder set as the row's tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listtem_alarm, null);
			viewHolder = new AlarmRowHolder();
			viewHolder.timeLabel = (TextView) convertView.findViewById(R.id.time_name);
			viewHolder.deleteButton = (ImageButton) convertView.findViewById(R.id.delealarmLightButton);
			viewHolder.colorButton = (Button) convertView.findViewById(R.id.button_color);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (AlarmRowHolder) convertView.getTag();
		}

		// The listener and position tag are reset on every bind, because a recycled row may have
		// shown another position before.
		viewHolder.deleteButton.setOnClickListener(fragment.alarmClickListener);
		// 設置位置Tag給該刪除按鈕
		viewHolder.deleteButton.setTag(Integer.valueOf(position));

		Log.e("eeeeeeee", "2122222StartClickListener" + getAlarmKey(position));
		int slot = Integer.parseInt(getAlarmKey(position));
		// Slots below 7 are on alarms indexed by weekday, with Sunday at 0 in strArray_DayData.
		// For example, slot 2 shows "Every Tue".
		if (7 > slot) {
			int onIntensity_R = fragment.prefs.getInt(fragment.userKey
					+ "Key_Alarmon_Color_R" + slot, 255);
			int onIntensity_G = fragment.prefs.getInt(fragment.userKey
					+ "Key_Alarmon_Color_G" + slot, 255);
			int onIntensity_B = fragment.prefs.getInt(fragment.userKey
					+ "Key_Alarmon_Color_B" + slot, 255);
			// Masking with 255 keeps each stored component in 0-255 before Color.rgb.
			viewHolder.colorButton.setBackgroundColor(Color.rgb(
					onIntensity_R & 255, onIntensity_G & 255,
					onIntensity_B & 255));

			int getAlarmHour = fragment.prefs.getInt(fragment.userKey
					+ "Key_Alarmon_MHour" + slot, 8);
			int getAlarmMinute = fragment.prefs.getInt(fragment.userKey
					+ "Key_Alarmon_MMinute" + slot, 8);
			String zerohour = "" + getAlarmHour;
			String zeromin = "" + getAlarmMinute;
			// Single digits get a leading zero, so hour 8 and minute 5 give "08:05".
			if (9 >= getAlarmHour) {
				zerohour = "0" + getAlarmHour;
			}
			if (9 >= getAlarmMinute) {
				zeromin = "0" + getAlarmMinute;
			}
			viewHolder.timeLabel.setText(fragment.strArray_DayData[slot] + " "
					+ zerohour + ":" + zeromin + " On ");
		} else {
			// Off slots 7-13 map back to weekdays 0-6 for the label, so slot 10 shows "Every Wed".
			// Their preference keys still use the full slot number, hence slot + 7.
			slot = slot - 7;

			int getAlarmHour = fragment.prefs.getInt(fragment.userKey
					+ "Key_Alarmoff_MHour" + (slot + 7), 8);
			int getAlarmMinute = fragment.prefs.getInt(fragment.userKey
					+ "Key_Alarmoff_MMinute" + (slot + 7), 8);
			// Off alarms have no stored colour, so the swatch is cleared.
			viewHolder.colorButton.setBackgroundColor(Color.TRANSPARENT);
			String zerohour = "" + getAlarmHour;
			String zeromin = "" + getAlarmMinute;
			if (9 >= getAlarmHour) {
				zerohour = "0" + getAlarmHour;
			}
			if (9 >= getAlarmMinute) {
				zeromin = "0" + getAlarmMinute;
			}

			viewHolder.timeLabel.setText(fragment.strArray_DayData[slot] + " "
					+ zerohour + ":" + zeromin + " Off ");
		}

		return convertView;
	}
}
