/*
 * Handles clicks on the alarm screen. The sync label pushes the clock and alarms to the device,
 * and the set label opens the activity's confirm dialog. A row's delete button removes that alarm
 * from the list and zeroes its enable flag in preferences.
 */
package com.Valdenor.valdenor;

import android.content.SharedPreferences;
import android.view.View;

class AlarmClickListener implements View.OnClickListener {

	final LightAlarmFragment fragment;

	AlarmClickListener(LightAlarmFragment alarmFragment) {
		super();
		fragment = alarmFragment;
	}

	public void onClick(View view) {

		if (R.id.synctimetveiw == view.getId()) {
			fragment.syncClockToDevice();
		} else if (R.id.settimetveiw == view.getId()) {
			LightAlarmFragment.mainActivity.showConfirmDialog();
		}
		if (R.id.delealarmLightButton == view.getId()) {
			// The tag is the row position that AlarmListAdapter.getView set; the list item at that
			// position holds the slot number.
			int row = Integer.parseInt(view.getTag().toString());
			int slot = Integer.parseInt(fragment.alarmAdapter.getAlarmKey(row));
			fragment.alarmAdapter.removeAlarm(row);
			SharedPreferences.Editor editor = fragment.prefs.edit();

			// Slots 0-6 are on alarms and 7-13 are off alarms, so deleting slot 9 zeroes
			// Key_Alarmoff_en9.
			if (7 > slot) {
				editor.putInt(fragment.userKey + "Key_Alarmon_en" + slot, 0);
			} else {// 0=Unused , other=Used
				editor.putInt(fragment.userKey + "Key_Alarmoff_en" + slot, 0);
			}
			editor.commit();
			fragment.alarmAdapter.notifyDataSetChanged();
		}
	}

}
