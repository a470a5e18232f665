/*
 * Sends the colour-change speed to the device when the fragment's speed bar moves, except for the
 * first change after setup. It sends a 9-byte packet with speedMode in byte 1 and the speed in
 * byte 5.
 */
package com.Valdenor.valdenor;

import android.util.Log;
import android.widget.SeekBar;

class SpeedSeekBarListener implements
SeekBar.OnSeekBarChangeListener {

	final LightChangeFragment fragment;

	SpeedSeekBarListener(LightChangeFragment changeFragment) {
		super();
		fragment = changeFragment;
	}

	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Progress can reach 200, so the byte cast stores 200 as -56, which still goes out as
		// 0xC8.
		fragment.speedValue = (byte) progress;

		if (1 == fragment.seekEnabled) {
			byte senddata[] = new byte[9];
			senddata[0] = 88;
			senddata[1] = fragment.speedMode;
			senddata[2] = 3;
			senddata[3] = 1;
			senddata[5] = fragment.speedValue;
			LightChangeFragment.mainActivity.sendData(senddata);
		}
		fragment.seekEnabled = 1;
	}

	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	public void onStopTrackingTouch(SeekBar seekBar) {
		Log.v("FragmentPage4", "seekBar" + seekBar.getProgress());
		Log.v("FragmentPage4",
				"getProgress " + seekBar.getProgress());

	}

}
