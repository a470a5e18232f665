package com.Valdenor.valdenor;

import android.util.Log;
import android.widget.SeekBar;

/**
 * Sends each speed bar change to the device, except the first change after seekEnabled is cleared.
 */
class SpeedSeekBarListener implements
android.widget.SeekBar.OnSeekBarChangeListener {

	final LightChangeFragment fragment;

	SpeedSeekBarListener(LightChangeFragment changeFragment) {
		super();
		fragment = changeFragment;
	}

	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Progress runs 0..200; values above 127 become negative as a Java byte but keep the same
		// 8 bits on the wire.
		fragment.speedValue = (byte) progress;

		if (1 == fragment.seekEnabled) {
			byte senddata[] = new byte[9];
			senddata[0] = (byte) 88;
			senddata[1] = (byte) fragment.speedMode;
			senddata[2] = (byte) 3;
			senddata[3] = (byte) 1;
			senddata[5] = (byte) fragment.speedValue;
			LightChangeFragment.mainActivity.sendData(senddata);
		}
		// Re-enables sending after a suppressed change.
		fragment.seekEnabled = 1;
	}

	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	public void onStopTrackingTouch(SeekBar seekBar) {
		Log.v("FragmentPage4", ((new StringBuilder(
				"seekBar" + (new Integer(seekBar.getProgress())).toString()))
				.toString()));
		Log.v("FragmentPage4",
				"getProgress " + seekBar.getProgress());

	}

}
