/*
 * When the deletion progress dialog is cancelled, stops the running delete task and clears the
 * activity's references to both the task and the dialog.
 */
package com.welvidex.gophar.ui.mycenter;

import android.content.DialogInterface;

/**
 * 当删除时显示的ProgressDialog被取消的回调函数
 */
class ProgressCancelListener implements DialogInterface.OnCancelListener {
    final RecommendActivity activity;

    ProgressCancelListener(RecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        if (activity.deleteTask != null) {
            // After cancel, AsyncTask skips onPostExecute, so the delete task's handler that
            // dismisses the dialog does not run.
            activity.deleteTask.cancel(true);
            activity.deleteTask = null;
        }
        // Null out, so we know the dialog is canceled
        activity.progressDialog = null;
    }
}
