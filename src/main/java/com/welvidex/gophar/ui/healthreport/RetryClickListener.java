/*
 * Restarts the report load from the load view's button; a tap while a load task is still pending
 * does nothing.
 */
package com.welvidex.gophar.ui.healthreport;

import com.welvidex.widget.LoadView;

class RetryClickListener implements LoadView.OnBtnClickListener {
    final ReportActivity activity;

    RetryClickListener(ReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBtnClick() {
        if (this.activity.loadTask == null) {
            this.activity.loadTask = this.activity.startLoadTask();
        }
    }
}
