/*
 * Dialog button handler for DoctorDetailActivity2 that calls loadFamilyDoctor again, whichever
 * dialog or button triggered it.
 */
package com.welvidex.gophar.ui.consult;

import android.content.DialogInterface;

class RetryClickListener implements DialogInterface.OnClickListener {
    final DoctorDetailActivity2 activity;

    RetryClickListener(DoctorDetailActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.loadFamilyDoctor();
    }
}
