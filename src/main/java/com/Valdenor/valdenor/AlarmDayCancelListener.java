package com.Valdenor.valdenor;

import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Cancel of the week dialog: puts the ticks back to the days the label shows, the ones last
 * confirmed with OK. Pressing an AlertDialog button still closes the dialog.
 */
class AlarmDayCancelListener implements DialogInterface.OnClickListener {
	
	final AlarmSettingDialog fragment;
	
	AlarmDayCancelListener(AlarmSettingDialog fragment) {
		this.fragment = fragment;
	}


	@Override
	public void onClick(DialogInterface dialog, int which) {
		String shown = fragment.weekView.getText().toString();
		for (int i = 0; i < fragment.dayChecked.length; i++) {
			fragment.dayChecked[i] = shown.contains(fragment.dayNames[i] + ",");
			((AlertDialog) dialog).getListView().setItemChecked(i, fragment.dayChecked[i]);
		}
	}
}
