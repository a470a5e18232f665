package com.Valdenor.valdenor;

import android.content.DialogInterface;

class DeviceActionDialogListener implements DialogInterface.OnClickListener {
    final DeviceScanActivity activity;

    @Override
    public void onClick(final DialogInterface dialog,
                        final int which) {
        // The item index follows the labels: 0 "Change Name", 1 "Delete Light"; others are ignored.
        if (which == 0) {
            // selectedIndex must be set before the dialog appears.
            activity.showRenameDialog(activity.selectedIndex.intValue());
        } else if (which == 1) {
            activity.removeLight(activity.selectedIndex.intValue());
        }
    }

    DeviceActionDialogListener(final DeviceScanActivity activity) {
        this.activity = activity;
    }
}
