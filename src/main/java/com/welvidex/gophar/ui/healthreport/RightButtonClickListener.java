/*
 * Title bar right-button handler on the report detail screen that opens the app client's help URL
 * in CordovaActivity under the "web_url" extra, the same extra the report list uses for its web
 * pages.
 */
package com.welvidex.gophar.ui.healthreport;

import android.content.Intent;
import android.view.View;

import com.welvidex.gophar.ui.common.CordovaActivity;
import com.welvidex.gophar.ui.common.TitleView;

class RightButtonClickListener implements TitleView.OnRightClickListener {
    final HealthReportDetailActivity activity;

    RightButtonClickListener(HealthReportDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRightClick(final View vie) {
        activity.startActivity(new Intent(activity, CordovaActivity.class)
                .putExtra("web_url", activity.getAppClient().getHelpUrl()));
    }
}
