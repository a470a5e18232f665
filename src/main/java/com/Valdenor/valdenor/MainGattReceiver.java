/*
 * Broadcast receiver for the main tab screen that listens for the same four GATT actions. It only
 * logs them, except that a disconnect makes the activity back out.
 */
package com.Valdenor.valdenor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class MainGattReceiver extends BroadcastReceiver {
	
	final MainTabActivity activity;
	
	//广播接收器
	MainGattReceiver(MainTabActivity activity) {
		this.activity = activity;
	}

	
		 @Override
		 public void onReceive(Context context, Intent intent) 
		 {
			 
			 final String action = intent.getAction();
	  		// Action strings must match the BLE service's broadcasts exactly, and any other action
	  		// falls through all branches and is ignored.
	  		if ("com.example.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)) {
	  			Log.e(activity.tag,"连接ACTION_GATT_CONNECTED!");
	  		} else if ("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED".equals(action)) {
	  			Log.e(activity.tag,"不连接ACTION_GATT_DISCONNECTED!");
	  			// This is the only action with an effect beyond logging.
	  			activity.onBackPressed();
	  		} else if ("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
	  			Log.e(activity.tag,"连接后得到相应服务ACTION_GATT_SERVICES_DISCOVERED!");
	  		} else if ("com.example.bluetooth.le.ACTION_DATA_AVAILABLE".equals(action)) {
	  			Log.e(activity.tag,"读取数据更新ACTION_DATA_AVAILABLE");
	  		}  
		 }
	 
}
