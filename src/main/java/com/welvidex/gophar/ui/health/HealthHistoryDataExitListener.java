/*
 * Title bar back handler of the history data screen; a tap finishes the activity.
 */
package com.welvidex.gophar.ui.health;

import com.welvidex.gophar.ui.common.TitleView;

class HealthHistoryDataExitListener implements TitleView.OnLeftClickListener{
    final HealthHistoryDataActivity activity;

    HealthHistoryDataExitListener(HealthHistoryDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        activity.finish();
    }
}
