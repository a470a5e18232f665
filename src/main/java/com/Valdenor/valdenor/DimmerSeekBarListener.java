/*
 * Sends the dimmer value to the light as the seek bar moves. The first progress callback after the
 * fragment resets sentDimmer to 0 only records the value. Later callbacks send a 9-byte packet
 * with the current colour. On release, the progress is saved and the power button is shown as on.
 */
package com.Valdenor.valdenor;

import android.content.SharedPreferences;
import android.util.Log;
import android.widget.SeekBar;

class DimmerSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final LightControlFragment fragment;

    DimmerSeekBarListener(LightControlFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		Log.v("AboutDialog", "getProgress " + progress);
		// The seek bar's maximum is 255, so the cast keeps all 8 bits. For example, progress 200
		// is stored as (byte) -56.
		fragment.dimmer = (byte) progress;

		/* Send the new dimmer value */
		byte b[] = new byte[9];
		b[0] = 0x58;
		b[1] = 0x01;
		b[2] = 0x03;
		b[3] = 0x01;
		b[4] = (byte) progress;
		b[5] = 0x00;
		b[6] = fragment.red;
		b[7] = fragment.green;
		b[8] = fragment.blue;
		// The value is recorded and sentDimmer is set first, so only the callbacks after that
		// first one reach the light.
		if (fragment.sentDimmer == 1)
			LightControlFragment.tabActivity.sendData(b);
		fragment.sentDimmer = 1;
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		Log.v("AboutDialog", "seekBar" + seekBar.getProgress());

		Log.v("AboutDialog", "getProgress " + seekBar.getProgress());
		SharedPreferences.Editor edit = fragment.prefs.edit();
		// The progress is saved only when the finger lifts, not on every change.
		// LightControlFragment reads this key to restore the bar.
		edit.putInt("SharecurrentlyDimmer", seekBar.getProgress());
		edit.commit();// 提交
		if (fragment.sentDimmer == 1) {
			fragment.powerState = 1;
			fragment.onOffButton
					.setImageDrawable(fragment.getResources().getDrawable(
							R.drawable.on_btn1));
		}

	}
}
