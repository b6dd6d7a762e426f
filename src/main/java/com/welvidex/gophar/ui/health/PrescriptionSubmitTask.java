/*
 * Submits a prescription for processing and drives the result screen through three states:
 * processing with a spinner, done, or failed with the error text. Each state sets statusText and
 * statusImage, and both end states also show okText.
 */
package com.welvidex.gophar.ui.health;

import android.os.AsyncTask;
import android.view.View;

import com.welvidex.zunyiyun.R;

/**
 * 处方处理任务。
 */
class PrescriptionSubmitTask extends AsyncTask<Void, Void, Void> {
    final PrescriptionResultActivity activity;
    final long prescriptionId;
    Exception error;

    PrescriptionSubmitTask(PrescriptionResultActivity activity, long prescriptionId) {
        this.activity = activity;
        this.prescriptionId = prescriptionId;
    }

    @Override
    protected void onPreExecute() {
        // onPreExecute runs on the UI thread before the request, so the processing state appears
        // at once.
        activity.statusText.setText("处理中...");
        activity.statusImage.setImageResource(R.drawable.prescription_dealing);
        activity.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected Void doInBackground(Void... args) {
        try {
            activity.getAppClient().processPrescription(prescriptionId);
        } catch (Exception e) {
            error = e;
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // Clears the activity's queryTask reference when the task completes.
        activity.queryTask = null;
        // The spinner is hidden in both outcomes.
        activity.progressBar.setVisibility(View.GONE);
        if (error == null) {
            activity.okText.setText("确定");
            activity.statusText.setText("请在药店客户端查看结果");
            activity.okText.setVisibility(View.VISIBLE);
            activity.statusImage.setImageResource(R.drawable.prescription_done);
            activity.toastLongInfo("请在药店客户端查看结果");
        } else {
            // The failure message replaces the status line rather than appearing as a toast.
            activity.statusText.setText(error.getMessage());
            activity.okText.setText("确定");
            activity.okText.setVisibility(View.VISIBLE);
            activity.statusImage.setImageResource(R.drawable.prescription_failure);
        }
    }
}
