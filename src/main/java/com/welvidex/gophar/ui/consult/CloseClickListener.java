/*
 * Closes DoctorDetailActivity2 when the bound view is clicked, by finishing the activity.
 */
package com.welvidex.gophar.ui.consult;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final DoctorDetailActivity2 activity;

    CloseClickListener(DoctorDetailActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
