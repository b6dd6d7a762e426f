/*
 * Fetches one patient's measurement report in the background and, on the UI thread, shows the
 * measurement data and, when the report has a suggestion, the doctor section. A failed request
 * hides the suggestion section and shows the error as a toast.
 */
package com.welvidex.gophar.ui.health;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.welvidex.model.MeasureReport;

class PatientDataLoadTask extends AsyncTask<Void, Void, MeasureReport> {
    final HealthPatientDataActivity activity;
    final long patientId;
    /**
     * Set only when the request throws; onPostExecute checks it before using the report.
     */
    Exception error;

    PatientDataLoadTask(HealthPatientDataActivity activity, long patientId) {
        this.activity = activity;
        this.patientId = patientId;
    }

    @Override
    protected MeasureReport doInBackground(Void... params) {
        MeasureReport report = null;
        try {
            report = activity.getAppClient().getMeasureReport(patientId);
        } catch (Exception e) {
            error = e;
        }
        return report;
    }

    @Override
    protected void onPostExecute(MeasureReport report) {
        // Releases the activity's reference to this task before the result is handled.
        activity.loadTask = null;
        if (error == null) {
            // TextUtils.isEmpty treats both null and zero-length text as empty, so either case
            // hides the doctor section.
            if (TextUtils.isEmpty(report.getSuggest())) {
                activity.doctorSuggestionLayout.setVisibility(View.GONE);
            } else {
                activity.doctorSuggestionLayout.setVisibility(View.VISIBLE);
                activity.showDoctorInfo(report);
            }
            activity.showMeasureData(report);
        } else {
            activity.doctorSuggestionLayout.setVisibility(View.GONE);
            activity.toastShortInfo(error.getMessage());
        }
    }
}
