/*
 * Sends each brightness bar change, together with the current wheel color, to the alarm settings
 * dialog. The drag start and stop callbacks only log.
 */
package com.Valdenor.valdenor;

import android.util.Log;
import android.widget.SeekBar;

class ColorSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final ColorPickerDialog dialog;
	
	ColorSeekBarListener(ColorPickerDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		
		// Progress 0..255 is narrowed to a byte, so 200 is stored as -56 and restored by masking
		// with 0xFF.
		dialog.brightness = (byte)progress;
		
		dialog.settings.setColor(dialog.red, dialog.green, dialog.blue, dialog.brightness);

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
