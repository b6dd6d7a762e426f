/*
 * Title-bar back action for ChangeDoctorActivity that just closes the activity.
 */
package com.welvidex.gophar.ui.mydoctor;

import com.welvidex.gophar.ui.common.TitleView;

class ChangeDoctorFinishListener implements TitleView.OnLeftClickListener {
    final ChangeDoctorActivity activity;

    ChangeDoctorFinishListener(ChangeDoctorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        activity.finish();
    }
}
