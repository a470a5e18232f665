/*
 * Handles the light dialog's on, off and return buttons. On and off each build a nine-byte frame
 * from the dialog's dimmer and RGB values, and return dismisses the dialog.
 */
package com.Valdenor.valdenor;

import android.util.Log;
import android.view.View;

class LightDialogClickListener implements View.OnClickListener {
	
	final ShowLightDialog dialog;
	
	LightDialogClickListener(ShowLightDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		
		if (R.id.button_on == v.getId()) {
			Log.v("gggggggg", "1111111");
			
			byte [] tempbyte = new byte[9];
			tempbyte[0] = 0x58;
			tempbyte[1] = 0x01;
			tempbyte[2] = 0x03;
			tempbyte[3] = 0x01;
			tempbyte[4] = (byte) dialog.dimmer;
			
			tempbyte[6] = (byte) dialog.red;
			tempbyte[7] = (byte) dialog.green;
			tempbyte[8] = (byte) dialog.blue;
		}else if(R.id.button_off == v.getId()) {
			Log.v("gggggggg", "222222222");
			byte [] tempbyte = new byte[9];
			tempbyte[0] = 0x58;
			tempbyte[1] = 0x01;
			tempbyte[2] = 0x03;
			// The off frame leaves byte 3 at zero where the on frame sets it to 1. Byte 5 stays
			// zero in both frames.
			tempbyte[4] = (byte) dialog.dimmer;
			
			tempbyte[6] = (byte) dialog.red;
			tempbyte[7] = (byte) dialog.green;
			tempbyte[8] = (byte) dialog.blue;
		}else if(R.id.returnbutton == v.getId()) {
			dialog.dismiss();
		}
		
	}
}
