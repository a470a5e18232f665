/*
 * Samples the color-wheel bitmap under the finger. A non-black pixel becomes the picked color, is
 * shown on the preview button and is sent with the current brightness to the alarm settings
 * dialog.
 */
package com.Valdenor.valdenor;

import android.graphics.Color;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

class ColorTouchListener implements View.OnTouchListener {
	
	final ColorPickerDialog dialog;
	
	ColorTouchListener(ColorPickerDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		Log.v("gggggggg", "X = " + x + "  Y = " + y);
		// Touch coordinates index the bitmap directly. A touch outside it is consumed with no
		// effect, since getPixel would throw there.
		if (x < 0 || y < 0 || x >= dialog.wheelBitmap.getWidth() || y >= dialog.wheelBitmap.getHeight())
		{
			return true;
		}
		// Only the RGB channels are kept and the pixel's alpha is dropped. Brightness comes from
		// the bar instead.
		int pixel = dialog.wheelBitmap.getPixel(x,y); 	
		int r = Color.red(pixel);
		int g = Color.green(pixel);
		int b = Color.blue(pixel);
		
		// Black pixels (outside the wheel) are ignored
		if(r == 0 && g == 0 && b == 0) {
			
		}else {
			Log.v("gggggggg", "r = " + r + "  g = " + g + "  b = " + b);
			
			// Channels of 0..255 are narrowed to bytes, so 255 is stored as -1. The preview masks
			// them back.
			dialog.red = (byte)r;
			dialog.green = (byte)g;
			dialog.blue = (byte)b;
			dialog.currentColorButton.setBackgroundColor(Color.rgb(dialog.red & 0xFF, dialog.green & 0xFF, dialog.blue & 0xFF));
			
			dialog.settings.setColor(dialog.red, dialog.green, dialog.blue, dialog.brightness);
			
		}
		return true;
	}
}
