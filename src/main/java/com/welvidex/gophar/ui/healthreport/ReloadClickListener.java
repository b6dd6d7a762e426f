/*
 * Retry handler for the detail screen's loading view that starts a new load only when no load task
 * is held, so repeated taps do not run loads side by side.
 */
package com.welvidex.gophar.ui.healthreport;

import com.welvidex.widget.LoadView;

class ReloadClickListener implements LoadView.OnBtnClickListener {
    final HealthReportDetailActivity activity;

    ReloadClickListener(HealthReportDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBtnClick() {
        if (this.activity.loadTask == null) {
            this.activity.loadTask = this.activity.startLoadTask();
        }
    }
}
