/*
 * Loads the medical summary for the detail activity's reportId in the background and fills the
 * activity's text fields with it on the UI thread. The loading view starts in onPreExecute and
 * either completes or shows the exception message in showDetail. loadTask is cleared there in both
 * outcomes, which lets ReloadClickListener start a new task.
 */
package com.welvidex.gophar.ui.healthreport;

import android.os.AsyncTask;

import com.welvidex.model.MedicalSummary;

class LoadDetailTask extends AsyncTask<Void, Void, MedicalSummary> {
    final HealthReportDetailActivity activity;
    Exception error;

    LoadDetailTask(HealthReportDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    protected MedicalSummary doInBackground(Void... voids) {
        return fetchDetail(voids);
    }

    @Override
    protected void onPostExecute(MedicalSummary result) {
        showDetail(result);
    }

    @Override
    protected void onPreExecute() {
        activity.loadView.startLoad();
    }

    protected MedicalSummary fetchDetail(Void... voids) {
        MedicalSummary result = null;
        try {
            result = activity.getAppClient().getMedicalSummary(activity.reportId);
        } catch (Exception e) {
            this.error = e;
        }
        return result;
    }

    protected void showDetail(MedicalSummary result) {
        super.onPostExecute(result);
        activity.loadTask = null;
        if (error == null) {
            activity.loadView.completeLoad();
            // The summary is stored in activity.report before any field is filled.
            activity.report = result;
            activity.nameText.setText(result.getName());
            activity.sexText.setText(result.getSexText());
            activity.hospitalText.setText(result.getCnName());
            activity.createTimeText.setText(result.getCreateTime());
            activity.departmentText.setText(result.getDepartment());
            activity.birthdayText.setText(result.getBirthday());
            activity.ageText.setText(result.getAge() + "");
            activity.maritalText.setText(result.getMaritalStatusText());
            activity.doctorText.setText(result.getSumrzDoctor());

            result.getSumrzContent().replace("\\r\\n", "\n");
            // Literal backslash-r-backslash-n sequences in the content text are turned into real
            // line breaks before display.
            activity.contentText.setText(result.getSumrzContent().replace("\\r\\n", "\n"));

            // ReportDetailItem is an inner class of the activity, so it is built through the
            // activity instance and then set as the detail list's adapter.
            activity.detailAdapter = activity.new ReportDetailItem();
            activity.detailList.setAdapter(activity.detailAdapter);

        } else {
            activity.loadView.setError(error.getMessage());
        }
    }
}
