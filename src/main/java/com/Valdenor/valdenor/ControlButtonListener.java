/*
 * Handles the on, off and yellow buttons of the control screen. Each builds a nine-byte command
 * from the activity's stored brightness and color and writes it through the Bluetooth service.
 * Yellow first copies the activity's yellow preset into the current color and repaints the color
 * button.
 */
package com.Valdenor.valdenor;

import android.graphics.Color;
import android.view.View;

class ControlButtonListener implements View.OnClickListener {
    final DeviceControlActivity activity;

    // Command layout: 0x58 0x01 0x03, on/off flag, brightness, unused, red, green, blue
    @Override
    public void onClick(View v) {
        // Index 5 is never set in any branch, so it stays zero from array initialization.
        if (R.id.button_on == v.getId()) {
            final byte[] command = new byte[9];

            command[0] = 0x58;
            command[1] = 0x01;
            command[2] = 0x03;
            command[3] = 0x01;
            command[4] = activity.brightness;
            command[6] = activity.red;
            command[7] = activity.green;
            command[8] = activity.blue;

            activity.bluetoothService.writeCharacteristic(command);
        } else if (R.id.button_off == v.getId()) {
            // The off command differs from the on command only at index 3, which stays at its
            // default of zero here.
            final byte[] command = new byte[9];

            command[0] = 0x58;
            command[1] = 0x01;
            command[2] = 0x03;
            command[4] = activity.brightness;
            command[6] = activity.red;
            command[7] = activity.green;
            command[8] = activity.blue;

            activity.bluetoothService.writeCharacteristic(command);
        } else if (R.id.button_yellow == v.getId()) {
            // Because the stored color changes here, later brightness, on and off commands also
            // carry the yellow preset.
            activity.red = activity.yellowRed;
            activity.green = activity.yellowGreen;
            activity.blue = activity.yellowBlue;
            activity.colorButton.setBackgroundColor(Color.rgb(activity.red & 0xff, activity.green & 0xff, activity.blue & 0xff));

            final byte[] command = new byte[9];
            command[0] = 0x58;
            command[1] = 0x01;
            command[2] = 0x03;
            command[3] = 0x01;
            command[4] = activity.brightness;
            command[6] = activity.red;
            command[7] = activity.green;
            command[8] = activity.blue;
            activity.bluetoothService.writeCharacteristic(command);
        }
    }

    ControlButtonListener(final DeviceControlActivity activity) {
        this.activity = activity;
    }
}
