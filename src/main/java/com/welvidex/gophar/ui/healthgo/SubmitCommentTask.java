/*
 * Sends every item's comment for one order in the background. onPreExecute builds commentDataList
 * on the UI thread. doInBackground submits it and keeps any exception. onPostExecute closes
 * whichever dialog was used, clears the upload and submit state, then finishes with RESULT_OK on
 * success or shows the error.
 */
package com.welvidex.gophar.ui.healthgo;

import android.app.Activity;
import android.os.AsyncTask;

/**
 * 提交订单下各商品的评价
 */
class SubmitCommentTask extends AsyncTask<Void, Void, Void> {
    final ProductsCommentActivity activity;
    Exception error;

    SubmitCommentTask(ProductsCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        // The comment data is built before the worker starts, so doInBackground only reads
        // commentDataList.
        activity.buildCommentData();
        // With images, the uploader dialog is already showing from the upload chain. Only a
        // text-only submit needs its own progress dialog.
        if (activity.allImageUrls.size() == 0) {
            activity.showProgress();
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            activity.getAppClient().submitOrderComments(activity.commentDataList, activity.orderId);
        } catch (Exception e) {
            // Any failure is stored instead of thrown, so onPostExecute can report it on the UI
            // thread.
            error = e;
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // Dismisses the same dialog that was shown for this case: progressDialog with no images,
        // uploader otherwise.
        if (activity.allImageUrls.size() == 0) {
            activity.progressDialog.dismiss();
        } else {
            activity.uploader.dismiss();
        }
        activity.clearState();
        // Upload counters are reset whether the submit succeeded or failed, so a retry starts from
        // the first image.
        activity.uploadIndex = 0;
        activity.remainingImages.clear();
        activity.submitTask = null;
        activity.submitting = false;
        if (error == null) {
            activity.toastShortInfo("提交评价成功");
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else {
            activity.toastShortInfo("提交失败\n" + error.getMessage());
        }
    }
}
