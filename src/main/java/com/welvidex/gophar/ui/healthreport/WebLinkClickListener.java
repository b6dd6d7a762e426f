/*
 * Opens the help page in CordovaActivity when the title bar's right button is pressed; the URL
 * comes from the app client and travels in the "web_url" extra.
 */
package com.welvidex.gophar.ui.healthreport;

import android.content.Intent;
import android.view.View;

import com.welvidex.gophar.ui.common.CordovaActivity;
import com.welvidex.gophar.ui.common.TitleView;

class WebLinkClickListener implements TitleView.OnRightClickListener {
    final ReportActivity activity;

    WebLinkClickListener(ReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRightClick(View view) {
        activity.startActivity(new Intent(activity, CordovaActivity.class)
                .putExtra("web_url", activity.getAppClient().getHelpUrl()));
    }
}
