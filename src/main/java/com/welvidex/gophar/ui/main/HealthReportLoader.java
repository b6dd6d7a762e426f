/*
 * Looks up a report's page URL in the background and then opens it for a result. An empty or null
 * URL falls back to HealthReportDetailActivity keyed by reportId; otherwise CordovaActivity shows
 * the address built by getPageUrl. A failure passes the exception message to
 * formatMedicalHistory2.
 */
package com.welvidex.gophar.ui.main;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.welvidex.gophar.ui.common.CordovaActivity;
import com.welvidex.gophar.ui.healthreport.HealthReportDetailActivity;

/**
 * 体检报告数据加载器
 */
class HealthReportLoader extends AsyncTask<Void, Void, String> {

    final HealthFragment owner;

    final long reportId;

    /**
     * Set in doInBackground and read in openReport, which takes the error branch whenever it is
     * non-null.
     */
    Exception loadError;

    HealthReportLoader(HealthFragment owner, long reportId) {
        this.owner = owner;
        this.reportId = reportId;
    }

    @Override
    protected String doInBackground(Void... params) {

        String url = null;
        try {
            url = owner.getAppClient().getReportUrl(reportId);
        } catch (Exception e) {
            this.loadError = e;
        }
        return url;
    }

    @Override
    protected void onPostExecute(String result) {
        openReport(result);
    }

    @Override
    protected void onPreExecute() {
        owner.reportOpening = true;
    }

    protected void openReport(String url) {

        // Cleared first so the fragment no longer holds this finished task.
        owner.reportTask = null;
        if (loadError == null) {
            // Both branches use request code 999, so either screen returns its result to the
            // fragment's onActivityResult in the same way.
            if (TextUtils.isEmpty(url)) {
                owner.startActivityForResult(new Intent(owner.getHostActivity(),
                        HealthReportDetailActivity.class).putExtra("key_id", reportId), 999);
            } else {

                owner.startActivityForResult(new Intent(owner.getHostActivity(),
                        CordovaActivity.class).putExtra("web_url", owner.getAppClient().getPageUrl(url)), 999);
            }

        } else {
            owner.formatMedicalHistory2(loadError.getMessage());
        }
    }
}
