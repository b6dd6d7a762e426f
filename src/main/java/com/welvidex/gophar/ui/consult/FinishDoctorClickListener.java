/*
 * Closes ConsultDoctorActivity when the view this listener is attached to is clicked.
 */
package com.welvidex.gophar.ui.consult;

import android.view.View;

class FinishDoctorClickListener implements View.OnClickListener {
    final ConsultDoctorActivity activity;

    FinishDoctorClickListener(ConsultDoctorActivity activity) {
        this.activity = activity;
    }

    public void onClick(View paramView) {
        this.activity.finish();
    }
}
