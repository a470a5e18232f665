/*
 * Handles the power toggle, the on, off and yellow preset buttons. Each builds the same 9-byte
 * packet, sets byte 3 to 1 for on or 0 for off, copies in the fragment's current dimmer and
 * colour, and sends it through the static LightControlFragment.tabActivity. The power state and
 * the on/off button image are updated to match before each send. None of the branches saves
 * anything to preferences.
 */
package com.Valdenor.valdenor;

import android.graphics.Color;
import android.util.Log;
import android.view.View;

class LightControlClickListener implements View.OnClickListener {
    final LightControlFragment fragment;

	LightControlClickListener(LightControlFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (R.id.setbutton_on_off == v.getId()) {
			// Any powerState above 0 counts as on, including the 0xff default loaded when no state
			// was saved, so a press from that state turns the light off.
			if (fragment.powerState > 0) {
				fragment.powerState = 0;
				fragment.onOffButton
						.setImageDrawable(fragment.getResources().getDrawable(
								R.drawable.off_btn1));
				byte b[] = new byte[9];
				b[0] = 0x58;
				b[1] = 0x01;
				b[2] = 0x03;
				// Byte 3 is the only byte that differs between the off and on packets.
				b[3] = 0x00;
				b[4] = fragment.dimmer;
				b[5] = 0x00;
				b[6] = fragment.red;
				b[7] = fragment.green;
				b[8] = fragment.blue;
				// tabActivity is set in LightControlFragment.onStart, so a click before the
				// fragment first starts would find it null.
				LightControlFragment.tabActivity.sendData(b);
			} else {

				fragment.powerState = 1;
				fragment.onOffButton
						.setImageDrawable(fragment.getResources().getDrawable(
								R.drawable.on_btn1));
				byte b[] = new byte[9];
				b[0] = 0x58;
				b[1] = 0x01;
				b[2] = 0x03;
				b[3] = 0x01;
				b[4] = fragment.dimmer;
				b[5] = 0x00;
				b[6] = fragment.red;
				b[7] = fragment.green;
				b[8] = fragment.blue;
				LightControlFragment.tabActivity.sendData(b);
			}
		}
		else if (R.id.button_on == v.getId()) {
			Log.v("gggggggg", "1111111");//点击打开/关闭灯管发送对应数据包到灯管
			// Unlike the toggle, this always turns the light on, even if it is already on.
			fragment.powerState = 1;
			fragment.onOffButton.setImageDrawable(fragment.getResources()
					.getDrawable(R.drawable.on_btn1));
			byte b[] = new byte[9];
			b[0] = 0x58;
			b[1] = 0x01;
			b[2] = 0x03;
			b[3] = 0x01;
			b[4] = fragment.dimmer;
			b[5] = 0x00;
			b[6] = fragment.red;
			b[7] = fragment.green;
			b[8] = fragment.blue;
			LightControlFragment.tabActivity.sendData(b);
		} else if (R.id.button_off == v.getId()) {
			Log.v("gggggggg", "222222222");
			fragment.powerState = 0;
			fragment.onOffButton.setImageDrawable(fragment.getResources()
					.getDrawable(R.drawable.off_btn1));
			byte b[] = new byte[9];
			b[0] = 0x58;
			b[1] = 0x01;
			b[2] = 0x03;
			b[3] = 0x00;
			b[4] = fragment.dimmer;
			b[5] = 0x00;
			b[6] = fragment.red;
			b[7] = fragment.green;
			b[8] = fragment.blue;
			LightControlFragment.tabActivity.sendData(b);
		} else if (R.id.button_yellow == v.getId()) {
			fragment.powerState = 1;

			fragment.onOffButton.setImageDrawable(fragment.getResources()
					.getDrawable(R.drawable.on_btn1));
			Log.v("gggggggg", "3333333333");//点击黄光发送对应数据包到灯管
			// Copies the yellow preset (0xff, 0xb8, 0x32) into the current colour, so later dimmer
			// changes and toggles also send yellow.
			fragment.red = fragment.yellowRed;
			fragment.green = fragment.yellowGreen;
			fragment.blue = fragment.yellowBlue;
			fragment.colorPreview.setBackgroundColor(Color.rgb(fragment.red
					& 255, fragment.green & 255, fragment.blue & 255));
			byte b[] = new byte[9];
			b[0] = 0x58;
			b[1] = 0x01;
			b[2] = 0x03;
			b[3] = 0x01;
			b[4] = fragment.dimmer;
			b[5] = 0x00;
			b[6] = fragment.red;
			b[7] = fragment.green;
			b[8] = fragment.blue;
			LightControlFragment.tabActivity.sendData(b);

		}
	}
}
