/*
 * Handles the colour-change screen's buttons. Start sends each of the eight slots in the
 * fragment's colorTable to the device as a 9-byte packet, and stop sends slot 0's colour in a
 * fixed packet. Any other button selects a slot, copies its colour and dimmer to the SET*
 * preference keys and asks the activity to show the light dialog.
 */
package com.Valdenor.valdenor;

import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;

class ChangeClickListener implements View.OnClickListener{

	
	final LightChangeFragment fragment;

	ChangeClickListener(final LightChangeFragment fragment) {
		super();
		this.fragment = fragment;
	}

	public void onClick(View view) {

		if (R.id.button_changeStart == view.getId()) {

			// Sends one packet per slot, with index i in byte 2, so the device receives slots 0 to
			// 7 in order.
			for (int i = 0; i < 8; ++i) {
				// The byte cast keeps the low 8 bits, so a stored 255 goes out as 0xFF.
				byte r = (byte) fragment.colorTable[i][0];
				byte g = (byte) fragment.colorTable[i][1];
				byte b = (byte) fragment.colorTable[i][2];
				byte colorDimmer = (byte) fragment.colorTable[i][3];
				Log.v("tDDDDr", "QAZ" + fragment.colorTable[i][0] + "QAZ"
						+ fragment.colorTable[i][0] + "QAZ"
						+ fragment.colorTable[i][0] + "QAZ"
						+ fragment.colorTable[i][0]);
				Log.v("testnumber", "QAZ" + r + "QAZ" + g + "QAZ" + b + "QAZ"
						+ colorDimmer);

				// Packet layout: byte 0 is 88, byte 1 is changeMode, byte 2 is the slot, byte 3 is
				// 1, byte 4 is the dimmer and bytes 6-8 are RGB. Byte 5 stays 0 here, while
				// SpeedSeekBarListener puts the speed in it.
				byte senddata[] = new byte[9];
				senddata[0] = 88;
				senddata[1] = fragment.changeMode;
				senddata[2] = (byte) i;
				senddata[3] = 1;
				senddata[4] = colorDimmer;
				senddata[6] = r;
				senddata[7] = g;
				senddata[8] = b;
				LightChangeFragment.mainActivity.sendData(senddata);

				// This empty loop spins on the calling thread as a short pause between packets.
				for (int j = 0; j < 9000; j++)
					;

			}
		} else if (R.id.button_changestop == view.getId()) {
			byte r = (byte) fragment.colorTable[0][0];
			byte g = (byte) fragment.colorTable[0][1];
			byte b = (byte) fragment.colorTable[0][2];
			byte colorDimmer = (byte) fragment.colorTable[0][3];

			byte senddata[] = new byte[9];
			senddata[0] = 88;
			// Unlike start, byte 1 is fixed at 1 and byte 2 at 3, and only slot 0's colour and
			// dimmer are sent.
			senddata[1] = 1;
			senddata[2] = 3;
			senddata[3] = 1;
			senddata[4] = colorDimmer;
			senddata[6] = r;
			senddata[7] = g;
			senddata[8] = b;
			LightChangeFragment.mainActivity.sendData(senddata);

		} else {

			// Sets selectedButton and selectedIndex for the tapped swatch. An id that matches none
			// keeps the previous selection, which is then what gets copied below.
			if (R.id.button_change1 == view.getId()) {
				fragment.selectedButton = fragment.change_ColorButton1;
				fragment.selectedIndex = 0;
			} else if (R.id.button_change2 == view.getId()) {
				fragment.selectedButton = fragment.change_ColorButton2;
				fragment.selectedIndex = 1;
			} else if (R.id.button_change3 == view.getId()) {
				fragment.selectedButton = fragment.change_ColorButton3;
				fragment.selectedIndex = 2;
			} else if (R.id.button_change4 == view.getId()) {
				fragment.selectedButton = fragment.change_ColorButton4;
				fragment.selectedIndex = 3;
			} else if (R.id.button_change5 == view.getId()) {
				fragment.selectedButton = fragment.change_ColorButton5;
				fragment.selectedIndex = 4;
			} else if (R.id.button_change6 == view.getId()) {
				fragment.selectedButton = fragment.change_ColorButton6;
				fragment.selectedIndex = 5;
			} else if (R.id.button_change7 == view.getId()) {
				fragment.selectedButton = fragment.change_ColorButton7;
				fragment.selectedIndex = 6;
			} else if (R.id.button_change8 == view.getId()) {
				fragment.selectedButton = fragment.change_ColorButton8;
				fragment.selectedIndex = 7;
			}

			if (fragment.selectedIndex < 8) {

				// The chosen slot's values are copied to the SET* keys before showLightDialog is
				// called.
				SharedPreferences.Editor editor = fragment.prefs.edit();
				editor.putInt("SETChange_GetLight_R",
						fragment.colorTable[fragment.selectedIndex][0]);
				editor.putInt("SETChange_GetLight_G",
						fragment.colorTable[fragment.selectedIndex][1]);
				editor.putInt("SETChange_GetSelect_B",
						fragment.colorTable[fragment.selectedIndex][2]);
				editor.putInt(
						"SETChange_GetDimmer",
						fragment.colorTable[fragment.selectedIndex][3]);
				editor.commit();
			}

			// Reached for every click that is neither start nor stop, after the commit above.
			LightChangeFragment.mainActivity.showLightDialog();

		}
	}

}
