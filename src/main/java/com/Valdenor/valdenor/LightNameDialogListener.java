/*
 * Saves a light's new name when the rename dialog is confirmed. An empty entry shows an error
 * alert. Otherwise the text is committed to the activity's preferences and the light list is
 * refreshed.
 */
package com.Valdenor.valdenor;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;

class LightNameDialogListener implements DialogInterface.OnClickListener {
    final DeviceScanActivity activity;

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        if (activity.nameEdit.getText().toString().equals("")) {
            new AlertDialog.Builder(activity).setTitle("ERROR:").setIcon(android.R.drawable.ic_dialog_info).setMessage("Light Name Error").setPositiveButton("OK", null).show();
        } else {
            final SharedPreferences.Editor edit = activity.prefs.edit();
            // Names are keyed by index, so an editIndex of 2 writes the key LightName2.
            edit.putString("LightName" + activity.editIndex, activity.nameEdit.getText().toString());
            edit.commit();
            activity.lightAdapter.notifyDataSetChanged();
        }
    }

    LightNameDialogListener(final DeviceScanActivity activity) {
        this.activity = activity;
    }
}
