/*
 * Picks a color from the light dialog's wheel bitmap at the touched point. A non-black pixel
 * becomes the dialog's color, updates its preview, fills a nine-byte frame with the dimmer, and
 * goes to the control fragment.
 */
package com.Valdenor.valdenor;

import android.graphics.Color;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

class LightTouchListener implements View.OnTouchListener {
	
	final ShowLightDialog dialog;
	
	LightTouchListener(ShowLightDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		Log.v("gggggggg", "X = " + x + "  Y = " + y);
		// Touch coordinates index the bitmap directly, so touches outside it are consumed and
		// ignored.
		if (x < 0 || y < 0 || x >= dialog.wheelBitmap.getWidth() || y >= dialog.wheelBitmap.getHeight())
		{
			return true;
		}
		int pixel = dialog.wheelBitmap.getPixel(x,y); 	
		int r = Color.red(pixel);
		int g = Color.green(pixel);
		int b = Color.blue(pixel);
		
		// Black pixels (outside the wheel) are ignored
		if(r == 0 && g == 0 && b == 0) {
			
		}else {
			Log.v("gggggggg", "r = " + r + "  g = " + g + "  b = " + b);
			
			dialog.red = (byte)r;
			dialog.green = (byte)g;
			dialog.blue = (byte)b;
			dialog.colorPreview.setBackgroundColor(Color.rgb(dialog.red & 0xFF, dialog.green & 0xFF, dialog.blue & 0xFF));
			
			byte [] tempbyte = new byte[9];
			tempbyte[0] = 0x58;
			tempbyte[1] = 0x01;
			tempbyte[2] = 0x03;
			tempbyte[3] = 0x01;
			
			// The dimmer byte is reused as is, so the frame carries the last bar value next to the
			// new color.
			tempbyte[4] = (byte) dialog.dimmer;
			
			tempbyte[6] = (byte)r;
			tempbyte[7] = (byte)g;
			tempbyte[8] = (byte)b;
			
			// Passes the int channels r, g and b, already 0..255, rather than the byte fields, so
			// no masking is needed.
			ShowLightDialog.controlFragment.setSlotColor(r, g, b);
			
		}
		return true;
	}
}
