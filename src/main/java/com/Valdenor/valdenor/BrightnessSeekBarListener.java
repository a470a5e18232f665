/*
 * Turns seek bar moves into brightness commands. Each progress change stores the value on the
 * control activity. Once the activity's packetReady flag is 1, it also writes a nine-byte command
 * that carries the new brightness and the stored color.
 */
package com.Valdenor.valdenor;

import android.util.Log;
import android.widget.SeekBar;

class BrightnessSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final DeviceControlActivity activity;

    @Override
    public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
        Log.v(DeviceControlActivity.TAG, "getProgress " + progress);
        // The cast keeps only the low eight bits, so a progress of 200 is stored as -56 but is
        // sent as the same byte value.
        activity.brightness = (byte) progress;
        final byte[] command = new byte[9];
        command[0] = 0x58;
        command[1] = 0x01;
        command[2] = 0x03;
        command[3] = 0x01;
        command[4] = (byte) progress;
        command[6] = activity.red;
        command[7] = activity.green;
        command[8] = activity.blue;
        if (activity.packetReady == 1) {
            activity.bluetoothService.writeCharacteristic(command);
        }
    }

    @Override
    public void onStartTrackingTouch(final SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(final SeekBar seekBar) {
        Log.v(DeviceControlActivity.TAG, "seekBar" + seekBar.getProgress());
        Log.v(DeviceControlActivity.TAG, "getProgress " + seekBar.getProgress());
    }

    BrightnessSeekBarListener(final DeviceControlActivity activity) {
        this.activity = activity;
    }
}
