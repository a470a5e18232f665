/*
 * Dispatches main tab clicks: the back button runs the activity's back handling, and the alarm
 * button opens its confirmation dialog.
 */
package com.Valdenor.valdenor;

import android.view.View;

class MainTabClickListener implements View.OnClickListener {
	
	final MainTabActivity activity;
	
	MainTabClickListener(MainTabActivity mainTabActivity) {
		activity = mainTabActivity;
	}

	
	@Override
	public void onClick(View v) {
		if (R.id.button_Back_light == v.getId()) {
			activity.onBackPressed();
		}else if(R.id.alarmbtton == v.getId()) {
			activity.showConfirmDialog();
		}
	
	}

}
