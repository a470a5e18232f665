package com.Valdenor.valdenor;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;

/**
 * One listener for the delete, edit and connect buttons of each row. The row position comes from
 * the view tag that DeviceListAdapter.getView sets.
 */
class DeviceScanClickListener implements View.OnClickListener {
    final DeviceScanActivity activity;

	DeviceScanClickListener(DeviceScanActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (R.id.deleLightButton == v.getId()) {
			// The tag is an Integer, so the toString and parseInt round-trip gives back the same
			// position.
			int position = Integer.parseInt(v.getTag().toString());
			Log.e("eeeeeeee", "2122222StartClickListener" + position);
			activity.removeLight(position);

		} else if (R.id.editLightButton == v.getId()) {
			int position = Integer.parseInt(v.getTag().toString());
			Log.e("eeeeeeee", "2122222StartClickListener" + position);
			activity.showRenameDialog(position);
		} else if (R.id.lightImageButton == v.getId()) {
			int position = Integer.parseInt(v.getTag().toString());
			SharedPreferences.Editor editor = activity.prefs.edit();
			editor.putInt("currentlyLightNuber", position);

			// commit writes synchronously, so the selected light index is stored before the
			// control screen reads it as lightNumber.
			editor.commit();
			activity.selectedName = activity.getLightName(position);
			String addr = activity.lightAdapter.getItemAt(position);
			if (addr != null) {
				activity.selectedAddress = addr;
				// Mode 1 makes ScanResultRunnable pass matching results to openDeviceControl
				// instead of adding them.
				activity.scanState = 1;
				// if the scan appears to be running then stop the scan
				if (activity.scanning) {
					activity.bluetoothAdapter.stopLeScan(activity.leScanCallback);
					activity.scanning = false;
				}
				// if we're already connected then disconnect
				activity.connecting = false;
				activity.leService.disconnect();

				activity.leService.close();
				// restart the scan, with no earlier scan's StopScanTask left to end it
				activity.scanHandler.removeCallbacksAndMessages(null);
				activity.scanning = true;
				activity.bluetoothAdapter.startLeScan(activity.leScanCallback);

				// connect
				activity.progressDialog = ProgressDialog.show(activity, null, "Connection......",
						true, true);
				activity.connectState = activity.maxRetries;
				// scanTimeoutTask runs 1000 ms from now to check on the connection attempt.
				activity.uiHandler.postDelayed(activity.scanTimeoutTask, 1000);
			}
		}
	}
}
