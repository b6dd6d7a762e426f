/*
 * Title-bar back action for DoctorRecommendActivity that closes the activity.
 */
package com.welvidex.gophar.ui.mydoctor;

import com.welvidex.gophar.ui.common.TitleView;

class DoctorRecommendBackListener implements TitleView.OnLeftClickListener {
    final DoctorRecommendActivity activity;

    DoctorRecommendBackListener(DoctorRecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        activity.finish();
    }
}
