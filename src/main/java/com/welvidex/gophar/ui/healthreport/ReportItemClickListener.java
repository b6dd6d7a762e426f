/*
 * Click listener that passes the link it was built with to the openLink method of the
 * ReportDetailItem adapter it belongs to, leaving all handling to that adapter.
 */
package com.welvidex.gophar.ui.healthreport;

import android.view.View;

class ReportItemClickListener implements View.OnClickListener {
    final HealthReportDetailActivity.ReportDetailItem owner;
    final String link;

    ReportItemClickListener(HealthReportDetailActivity.ReportDetailItem holder, String link) {
        this.owner = holder;
        this.link = link;
    }

    @Override
    public void onClick(View view) {
        owner.openLink(link);
    }
}
