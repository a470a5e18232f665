/*
 * When OK is pressed, rebuilds the week label from dayChecked, writing each ticked day's name
 * followed by a comma.
 */
package com.Valdenor.valdenor;

import android.content.DialogInterface;

class AlarmDayConfirmListener implements DialogInterface.OnClickListener {
	final AlarmSettingDialog fragment;
	
	AlarmDayConfirmListener(AlarmSettingDialog fragment) {
		this.fragment = fragment;
	}


	@Override
	public void onClick(DialogInterface dialog, int which) {
		StringBuilder builder = new StringBuilder();
		
		for(int i = 0; i < fragment.dayChecked.length; i++) {
			if(fragment.dayChecked[i]) {
				// Every name keeps its trailing comma, the last one included, because the cancel
				// listener matches name plus comma against this label.
				builder.append(fragment.dayNames[i] + ",");
			}
		}

		fragment.weekView.setText(builder.toString());

	}

}
