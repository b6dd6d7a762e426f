/*
 * Dismisses the clicked dialog and then clears the activity's tipDialog field, so no reference to
 * the closed dialog is kept.
 */
package com.welvidex.gophar.ui.consult;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final DoctorDetailActivity2 activity;

    DismissDialogListener(DoctorDetailActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.tipDialog = null;
    }
}
