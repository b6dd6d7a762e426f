/*
 * Button handler that dismisses the activity's duplicateSignDialog field; it ignores the dialog
 * argument and the button index.
 */
package com.welvidex.gophar.ui.consult;

import android.content.DialogInterface;

class DismissDuplicateSignListener implements DialogInterface.OnClickListener {
    final DoctorDetailActivity2 activity;

    DismissDuplicateSignListener(DoctorDetailActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int arg1) {
        activity.duplicateSignDialog.dismiss();
    }
}
