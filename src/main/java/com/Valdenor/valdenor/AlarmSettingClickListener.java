/*
 * Routes clicks in the alarm settings dialog to the time, week and color pickers, to the on/off
 * mode toggle, to cancel, or to save. Saving writes one group of SharedPreferences entries for
 * each ticked day. Each key joins the fragment's uuid, a key name and the day index. The dialog
 * then closes and the alarm list reloads.
 */
package com.Valdenor.valdenor;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;

class AlarmSettingClickListener implements View.OnClickListener {
	
	final AlarmSettingDialog fragment;
	
	AlarmSettingClickListener(AlarmSettingDialog fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		
		if (R.id.settime == v.getId()) {
			fragment.prevMinute = 1;
			AlarmSettingDialog.dialogHolder = fragment.createTimePicker();
			AlarmSettingDialog.dialogHolder.show();
		}else if (R.id.setweek == v.getId()) {
			fragment.showDialog();
		}else if(R.id.buttonsetcolor == v.getId()) {
			fragment.pickerDialog = new ColorPickerDialog(fragment.getActivity());
			fragment.pickerDialog.show();
		}else if(R.id.seton_off_on == v.getId()) {
			// On mode gives the on button the on colors and the off button the off colors. The off
			// branch below swaps the two sets.
			fragment.enabled = 1;
			fragment.onButton.setBackgroundColor(Color.rgb(fragment.onRed & 0xFF, fragment.onGreen & 0xFF, fragment.onBlue & 0xFF));
			fragment.offButton.setBackgroundColor(Color.rgb(fragment.offRed & 0xFF, fragment.offGreen & 0xFF, fragment.offBlue & 0xFF));
		}else if(R.id.seton_off_off == v.getId()) {
			fragment.enabled = 0;
			fragment.offButton.setBackgroundColor(Color.rgb(fragment.onRed & 0xFF, fragment.onGreen & 0xFF, fragment.onBlue & 0xFF));
			fragment.onButton.setBackgroundColor(Color.rgb(fragment.offRed & 0xFF, fragment.offGreen & 0xFF, fragment.offBlue & 0xFF));
		}else if(R.id.setclear == v.getId()) {
			fragment.dismiss();
		}else if(R.id.setaction == v.getId()) {
			SharedPreferences.Editor editor = fragment.prefs.edit();
			// enabled above zero saves an on alarm with its time and color. Zero or below saves an
			// off alarm with its time only.
			if(fragment.enabled > 0) {
				for(int i = 0;i < fragment.dayChecked.length;i++) {
		    		if(fragment.dayChecked[i]) {
		    			// For day 2 the key is uuid + "Key_Alarmon_en2". Unticked days are left as
		    			// they are, not cleared.
		    			editor.putInt(fragment.uuid + "Key_Alarmon_en" + i, 1);
		    			editor.putInt(fragment.uuid + "Key_Alarmon_MHour" + i, fragment.hour);
		    			editor.putInt(fragment.uuid + "Key_Alarmon_MMinute" + i, fragment.minute);
		    			
		    			// Components are stored masked to 0..255, so a byte of -1 is saved as 255.
		    			editor.putInt(fragment.uuid + "Key_Alarmon_Color_R" + i, fragment.colorRed & 0xFF);
		    			editor.putInt(fragment.uuid + "Key_Alarmon_Color_G" + i, fragment.colorGreen & 0xFF);
		    			editor.putInt(fragment.uuid + "Key_Alarmon_Color_B" + i, fragment.colorBlue & 0xFF);
		    			editor.putInt(fragment.uuid + "Key_Alarmon_Color_DIM" + i, fragment.colorAlpha & 0xFF);
		    		}
		    		
		    	}
			}else {
				for(int i = 0;i < fragment.dayChecked.length;i++) {
		    		if(fragment.dayChecked[i]) {
		    			// Off alarms shift the index by 7, so day 0 is stored under uuid +
		    			// "Key_Alarmoff_en7" and day 6 under "...13".
		    			editor.putInt(fragment.uuid + "Key_Alarmoff_en" + (i + 7), 1); // Off alarm
		    			editor.putInt(fragment.uuid + "Key_Alarmoff_MHour" + (i + 7), fragment.hour);
		    			editor.putInt(fragment.uuid + "Key_Alarmoff_MMinute" + (i + 7), fragment.minute);
		    		}
		    		
		    	}
			}
			// The commit finishes before loadAlarmList runs, so the refresh sees the saved
			// entries.
			editor.commit();
			fragment.dismiss();
			fragment.settings.loadAlarmList();
		}
		
	}
}
