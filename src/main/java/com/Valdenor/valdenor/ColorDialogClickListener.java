/*
 * Closes the color picker when its return button is pressed, through the static instance rather
 * than the held dialog field.
 */
package com.Valdenor.valdenor;

import android.view.View;

class ColorDialogClickListener implements View.OnClickListener {
	
	final ColorPickerDialog dialog;
	
	ColorDialogClickListener(ColorPickerDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		
		if (R.id.returnbutton == v.getId()) {
			ColorPickerDialog.instance.dismiss();
		
		}
		
	}
}
