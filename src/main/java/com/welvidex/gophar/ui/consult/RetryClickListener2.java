/*
 * The load view's retry button restarts the count load in mode 0, but only when doctorListTask is
 * null, so repeated taps start no duplicate tasks.
 */
package com.welvidex.gophar.ui.consult;

import com.welvidex.widget.LoadView;

class RetryClickListener2 implements LoadView.OnBtnClickListener {
    final SimpleConsultActivity activity;

    RetryClickListener2(SimpleConsultActivity activity) {
        this.activity = activity;
    }

    public void onBtnClick() {
        if (activity.doctorListTask == null)
            activity.doctorListTask = activity.loadDoctorInfo(0);
    }
}
