/*
 * Follows the light dialog's dimmer bar. Each new progress is stored as the dimmer byte and a
 * nine-byte frame is built from it and the current color. When lightState is 1, the dimmer value
 * also goes to the control fragment.
 */
package com.Valdenor.valdenor;

import android.util.Log;
import android.widget.SeekBar;

class LightSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final ShowLightDialog dialog;
	
	LightSeekBarListener(ShowLightDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		
		
		Log.v("AboutDialog","getProgress " + progress);
		
		
		dialog.dimmer = (byte)progress;
		
		byte [] tempbyte = new byte[9];
		tempbyte[0] = 0x58;
		tempbyte[1] = 0x01;
		tempbyte[2] = 0x03;
		tempbyte[3] = 0x01;
		tempbyte[4] = (byte)progress;
		
		tempbyte[6] = (byte) dialog.red;
		tempbyte[7] = (byte) dialog.green;
		tempbyte[8] = (byte) dialog.blue;

        if(dialog.lightState == 1) {
        	// Masking turns the signed byte back into 0..255, so a progress of 200, stored as -56,
        	// is passed on as 200.
        	ShowLightDialog.controlFragment.setDimmerValue(dialog.dimmer & 0xFF);
        }

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		Log.v("AboutDialog", "seekBar" + seekBar.getProgress());

		Log.v("AboutDialog", "getProgress " + seekBar.getProgress());

	}
}
