/*
 * Dialog button listener that dismisses ChangeDoctorActivity's dialog field.
 */
package com.welvidex.gophar.ui.mydoctor;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
    final ChangeDoctorActivity activity;

    DialogDismissListener(ChangeDoctorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // It closes activity.dialog, not the dialog passed in, so the field must point to the
        // dialog showing this button.
        activity.dialog.dismiss();
    }
}
