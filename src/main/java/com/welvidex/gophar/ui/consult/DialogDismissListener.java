/*
 * Dialog button handler that dismisses DoctorDetailActivity2's homeDoctorDialog through the
 * activity field; it ignores the dialog argument and the button index.
 */
package com.welvidex.gophar.ui.consult;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
    final DoctorDetailActivity2 activity;

    DialogDismissListener(DoctorDetailActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int arg1) {
        activity.homeDoctorDialog.dismiss();
    }
}
