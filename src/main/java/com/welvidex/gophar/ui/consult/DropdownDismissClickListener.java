/*
 * Closes the activity's department filter popup when the bound view is clicked, and does nothing
 * else.
 */
package com.welvidex.gophar.ui.consult;

import android.view.View;

class DropdownDismissClickListener implements View.OnClickListener {
    final ConsultDoctorActivity activity;

    DropdownDismissClickListener(ConsultDoctorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.filterWindow.dismiss();
    }
}
