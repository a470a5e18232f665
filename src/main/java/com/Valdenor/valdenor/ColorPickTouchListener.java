/*
 * Picks a color from the wheel bitmap under the touch point. The pixel's red, green and blue
 * values are stored on the control activity and shown on the color button. They are also sent at
 * once, with the current brightness, as a nine-byte command.
 */
package com.Valdenor.valdenor;

import android.graphics.Color;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

class ColorPickTouchListener implements View.OnTouchListener {
    final DeviceControlActivity activity;

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        Log.v("gggggggg", "X = " + x + "  Y = " + y);
        // The bounds check keeps getPixel from throwing when a drag leaves the bitmap. Touch
        // coordinates are used directly as bitmap coordinates.
        if (x >= 0 && y >= 0 && x < activity.colorWheelBitmap.getWidth() && y < activity.colorWheelBitmap.getHeight()) {
            final int pixel = activity.colorWheelBitmap.getPixel(x, y);
            final int r = Color.red(pixel);
            final int g = Color.green(pixel);
            final int b = Color.blue(pixel);
            // Black pixels lie outside the color wheel
            if (r != 0 || g != 0 || b != 0) {
                Log.v("gggggggg", "r = " + r + "  g = " + g + "  b = " + b);
                activity.red = (byte)r;
                activity.green = (byte)g;
                activity.blue = (byte)b;
                // The & 0xFF masks undo sign extension: a red of 200 is stored as byte -56, and
                // -56 & 0xFF gives 200 again.
                activity.colorButton.setBackgroundColor(Color.rgb(activity.red & 0xFF, activity.green & 0xFF, activity.blue & 0xFF));
                final byte[] command = new byte[9];
                command[0] = 0x58;
                command[1] = 0x01;
                command[2] = 0x03;
                command[3] = 0x01;
                command[4] = activity.brightness;
                command[6] = (byte)r;
                command[7] = (byte)g;
                command[8] = (byte)b;
                activity.bluetoothService.writeCharacteristic(command);
            }
        }
        // Returning true consumes the down event, so move events keep arriving, and each drag step
        // repeats the pick and the write.
        return true;
    }

    ColorPickTouchListener(final DeviceControlActivity activity) {
        this.activity = activity;
    }
}
