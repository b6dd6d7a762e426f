/*
 * Fetches a measurement detail report by record id on a background thread, then fills the owning
 * activity's views on the UI thread. Any exception from the fetch is stored in a field rather than
 * thrown, and the post-execute step uses that field to choose between showing the report and
 * showing placeholder values.
 */
package com.welvidex.gophar.ui.health;

import android.os.AsyncTask;
import android.view.View;

import com.welvidex.model.MeasureDetailReport;

import java.util.List;

class MeasureDetailLoadTask extends AsyncTask<Void, Void, MeasureDetailReport> {
    final MeasureDetailActivity activity;
    final long recordId;
    /**
     * Set only when the fetch throws; the report is then null, so onPostExecute must check this
     * before touching it.
     */
    Exception error;

    MeasureDetailLoadTask(MeasureDetailActivity activity, long id) {
        this.activity = activity;
        recordId = id;
    }

    @Override
    protected MeasureDetailReport doInBackground(Void... params) {
        MeasureDetailReport report = null;
        try {
            report = activity.getAppClient().getMeasureDetailReport(recordId);
        } catch (Exception e) {
            error = e;
        }
        return report;
    }

    @Override
    protected void onPostExecute(MeasureDetailReport detailReport) {
        // Cleared first so the activity sees no running task, whichever branch follows.
        activity.detailTask = null;
        if (error == null) {
            activity.showMeasureDetail(detailReport);
            activity.showDoctorInfo(detailReport);
            activity.addrText.setText((detailReport.getMeasureDetail().getAddr()));
            activity.selectBpCategory(detailReport.getMeasureDetail().getHbp());
            List<Integer> rawData = activity.parseIntList(detailReport.getMeasureDetail().getRawData());
            activity.showHrvAnalysis(detailReport.getMeasureDetail());
            // An empty parsed list skips chart setup and shows a one-second notice; the chart is
            // initialised only if it exists.
            if (rawData.size() == 0) {
                activity.showCrouton("无心电图数据", 1000);
            } else {
                if (activity.heartChart != null) {
                    activity.heartChart.init(rawData);
                }
            }
        } else {
            // On failure the exception message is toasted and the views get fixed placeholder
            // values.
            activity.ecgIcon.setVisibility(View.GONE);
            activity.toastShortInfo(error.getMessage());
            activity.bpText.setText("0/0");
            activity.hrText.setText("0");
            activity.addrText.setText("未知");
            activity.showBpLayout(90);
            activity.doctorSuggestionLayout.setVisibility(View.GONE);
        }
    }
}
