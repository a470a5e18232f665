/*
 * Turns touches on the colour wheel into light commands. It reads the pixel under the finger from
 * the fragment's wheelBitmap and ignores touches outside the bitmap or on pixels with zero red,
 * green and blue. Otherwise it sets the fragment's colour and power state, sends a 9-byte packet
 * and saves the colour.
 */
package com.Valdenor.valdenor;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

class ColorWheelTouchListener implements View.OnTouchListener {
    final LightControlFragment fragment;

	ColorWheelTouchListener(LightControlFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		Log.v("gggggggg", "X = " + x + "  Y = " + y);

		/* GET THE COLOR */
		if (x < 0 || y < 0 || x >= fragment.wheelBitmap.getWidth() || y >= fragment.wheelBitmap.getHeight())
			return true;
		// The bounds test just above keeps getPixel from throwing on a coordinate outside the
		// bitmap, such as a drag past the view's edge.
		int pixel = fragment.wheelBitmap.getPixel(x, y);

		int r = Color.red(pixel);
		int g = Color.green(pixel);
		int b = Color.blue(pixel);
		// A pixel with red, green and blue all at 0 changes nothing and sends nothing.
		if (r != 0x00 || g != 0x00 || b != 0x00) {

			Log.v("gggggggg", "r = " + r + "  g = " + g + "  b = " + b);
			fragment.red = (byte) r;
			fragment.green = (byte) g;
			fragment.blue = (byte) b;

			fragment.colorPreview.setBackgroundColor(Color.rgb(fragment.red & 255,
					fragment.green & 255, fragment.blue & 255));
			fragment.powerState = 1;
			fragment.onOffButton.setImageDrawable(fragment.getResources()
					.getDrawable(R.drawable.on_btn1));
			/* SEND COMMAND */
			byte d[] = new byte[9];
			// The packet has the same layout as in LightControlClickListener. Byte 3 is 1, as in
			// its on command, byte 4 is the dimmer, and bytes 6–8 are the picked colour.
			d[0] = 0x58; // 58
			d[1] = 0x01;
			d[2] = 0x03;
			d[3] = 0x01;
			d[4] = fragment.dimmer;
			d[5] = 0x00;
			d[6] = (byte) r;
			d[7] = (byte) g;
			d[8] = (byte) b;
			LightControlFragment.tabActivity.sendData(d);
			SharedPreferences.Editor edit = fragment.prefs.edit();
			edit.putInt("SharecurrentlyLight_R", fragment.red  & 255);
			edit.putInt("SharecurrentlyLight_G", fragment.green  & 255);
			edit.putInt("SharecurrentlyLight_B", fragment.blue  & 255);
			edit.commit();// 提交
			// The editor above writes the current-light keys. saveState then writes the same
			// colour under per-light keys suffixed with lightNumber.
			fragment.saveState();
		}
		// Returning true consumes the gesture, so the move events that follow keep arriving and
		// dragging keeps updating the colour.
		return true;
	}
}
