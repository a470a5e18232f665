/*
 * Copies each tick or untick in the week dialog into the shared dayChecked array, at the clicked
 * row's position.
 */
package com.Valdenor.valdenor;

import android.content.DialogInterface;

class AlarmDayChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
	
	final AlarmSettingDialog fragment;
	
	AlarmDayChoiceListener(AlarmSettingDialog fragment) {
		this.fragment = fragment;
	}


	@Override
	public void onClick(DialogInterface dialog, int which, boolean isChecked) {
		fragment.dayChecked[which] = isChecked;
	}

}
