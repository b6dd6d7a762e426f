/*
 * Sends a return or refund request in the background. onPreExecute sets submitting and shows
 * either the image progress picker at step 1 or a plain progress dialog. doInBackground passes the
 * images, reason, remark, order id and labels to applyForReturn, along with the activity.
 * onPostExecute closes the matching dialog, clears the task and flag, then finishes with RESULT_OK
 * or shows the error.
 */
package com.welvidex.gophar.ui.healthgo;

import android.app.Activity;
import android.os.AsyncTask;

/**
 * 提交退货/退款申请
 */
class SubmitTask extends AsyncTask<Void, Void, Void> {
    final ApplyForMerchandiseActivity activity;
    Exception error;

    SubmitTask(ApplyForMerchandiseActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        activity.submitting = true;
        if (activity.selectedImages.size() > 0) {
            activity.imagePicker.show();
            // Progress starts at 1 of the image count. With 3 images it shows updateProgress(0, 1,
            // 3).
            activity.imagePicker.updateProgress(0, 1, activity.selectedImages.size());
        } else {
            activity.showProgress();
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            // The activity is passed as the last argument, and any exception is kept in error for
            // onPostExecute.
            activity.getAppClient().applyForReturn(activity.selectedImages, activity.selectedReason, activity.remark,
                    activity.orderId, activity.itemLabels, activity);
        } catch (Exception e) {
            error = e;
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // selectedImages is checked again to close the dialog that onPreExecute opened. The list
        // is read again, not a saved decision.
        if (activity.selectedImages.size() > 0) {
            activity.imagePicker.dismiss();
        } else {
            activity.progressDialog.dismiss();
        }
        activity.submitTask = null;
        activity.submitting = false;
        if (error == null) {
            activity.toastShortInfo("提交申请成功");
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else {
            activity.toastShortInfo("提交失败\n" + error.getMessage());
        }
    }
}
