/*
 * Title-bar back action for HealthAssessActivity that closes the activity.
 */
package com.welvidex.gophar.ui.mydoctor;

import com.welvidex.gophar.ui.common.TitleView;

class HealthAssessBackListener implements TitleView.OnLeftClickListener {
    final HealthAssessActivity activity;

    HealthAssessBackListener(HealthAssessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        activity.finish();
    }
}
