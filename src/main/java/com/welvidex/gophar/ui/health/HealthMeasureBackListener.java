/*
 * Title bar back handler for the measurement screen; a tap finishes the activity.
 */
package com.welvidex.gophar.ui.health;

import com.welvidex.gophar.ui.common.TitleView;

class HealthMeasureBackListener implements TitleView.OnLeftClickListener{

    final HealthMeasureActivity activity;

    HealthMeasureBackListener(HealthMeasureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        activity.finish();
    }
}
