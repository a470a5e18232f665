package com.Valdenor.valdenor;

import android.content.DialogInterface;

class DeviceActionDialogListener implements DialogInterface.OnClickListener {
    final DeviceScanActivity activity;

    @Override
    public void onClick(final DialogInterface dialog,
                        final int which) {
        // The item index picks the action: 0 opens, 1 renames; others are ignored.
        if (which == 0) {
            // selectedPosition must be set before the dialog appears.
            activity.openDevice(activity.selectedPosition.intValue());
        } else if (which == 1) {
            activity.renameDevice(activity.selectedPosition.intValue());
        }
    }

    DeviceActionDialogListener(final DeviceScanActivity activity) {
        this.activity = activity;
    }
}
