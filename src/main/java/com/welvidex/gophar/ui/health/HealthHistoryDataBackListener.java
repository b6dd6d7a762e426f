/*
 * Title bar back handler for the history data screen, which finishes the activity when tapped.
 */
package com.welvidex.gophar.ui.health;

import com.welvidex.gophar.ui.common.TitleView;

class HealthHistoryDataBackListener implements TitleView.OnLeftClickListener{
    final HealthHistoryDataActivity activity;

    HealthHistoryDataBackListener(HealthHistoryDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        activity.finish();
    }
}
