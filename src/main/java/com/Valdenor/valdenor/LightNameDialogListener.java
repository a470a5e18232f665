package com.Valdenor.valdenor;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;

class LightNameDialogListener implements DialogInterface.OnClickListener {
    final DeviceScanActivity activity;

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // Only an exactly empty name is rejected; spaces count as a name.
        if (activity.lightNameEdit.getText().toString().equals("")) {
            new AlertDialog.Builder(activity).setTitle("ERROR:").setIcon(android.R.drawable.ic_dialog_info).setMessage("Light Name Error").setPositiveButton("OK", null).show();
        } else {
            final SharedPreferences.Editor edit = activity.preferences.edit();
            // Each light has its own key, e.g. index 2 is stored as "LightName2".
            edit.putString(new StringBuilder().append("LightName").append(activity.lightIndex).toString(), activity.lightNameEdit.getText().toString());
            edit.commit();
            // Refreshes the list so it shows the new name.
            activity.deviceListAdapter.notifyDataSetChanged();
        }
    }

    LightNameDialogListener(final DeviceScanActivity activity) {
        this.activity = activity;
    }
}
