package com.Valdenor.valdenor;

import android.content.DialogInterface;

/**
 * Ignores the click. Pressing an AlertDialog button still closes the dialog.
 */
class AlarmNoopListener implements DialogInterface.OnClickListener {
	
	final AlarmSettingDialog fragment;
	
	AlarmNoopListener(AlarmSettingDialog fragment) {
		this.fragment = fragment;
	}


	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Do nothing
	}
}
