/*
 * Closes the report screen when the title bar's left button is pressed.
 */
package com.welvidex.gophar.ui.healthreport;

import com.welvidex.gophar.ui.common.TitleView;

class ReportBackListener implements TitleView.OnLeftClickListener {
    final ReportActivity activity;

    ReportBackListener(ReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        this.activity.finish();
    }
}
