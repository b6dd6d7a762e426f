/*
 * Retry button handler for the load view: restarts the doctor count load in first-load mode unless
 * one is already held in loadTask.
 */
package com.welvidex.gophar.ui.consult;

import com.welvidex.widget.LoadView;

class RetryClickListener3 implements LoadView.OnBtnClickListener {
    final ConsultDoctorActivity activity;

    RetryClickListener3(ConsultDoctorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBtnClick() {
        if (activity.loadTask == null)
            activity.loadTask = activity.startDoctorLoad(
                    0
            );
    }
}
