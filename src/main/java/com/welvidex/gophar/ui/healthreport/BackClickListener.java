/*
 * Title bar left-button handler that finishes the report detail activity, closing that screen.
 */
package com.welvidex.gophar.ui.healthreport;

import com.welvidex.gophar.ui.common.TitleView;

class BackClickListener implements TitleView.OnLeftClickListener {
    final HealthReportDetailActivity activity;

    BackClickListener(HealthReportDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        this.activity.finish();
    }
}
