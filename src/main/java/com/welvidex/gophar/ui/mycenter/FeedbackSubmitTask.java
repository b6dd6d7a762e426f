/*
 * Sends one feedback entry (type, title, contact, content) on a worker thread. On completion it
 * dismisses the activity's progress dialog. Then it either shows a success toast and finishes with
 * RESULT_OK, or shows the error message.
 */
package com.welvidex.gophar.ui.mycenter;

import android.app.Activity;
import android.os.AsyncTask;

class FeedbackSubmitTask extends AsyncTask<Void, Void, Void> {

    final FeedbackActivity activity;
    final String type;
    final String title;
    final String contact;
    final String content;
    Exception error;

    FeedbackSubmitTask(FeedbackActivity activity, String type, String title,
                       String contact, String content) {
        this.activity = activity;
        this.type = type;
        this.title = title;
        this.contact = contact;
        this.content = content;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            // Besides the four user fields, every call passes the same fixed string and a zero.
            activity.getAppClient().submitFeedback(type, title, contact, content, "2.11.14.0401", 0);
        } catch (Exception e) {
            error = e;
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        showSubmitResult(result);
    }

    protected void showSubmitResult(Void result) {
        activity.submitTask = null;
        // This task has no onPreExecute, so the caller must create and show progressDialog before
        // executing it. Otherwise this dismiss has nothing to act on.
        activity.progressDialog.dismiss();
        if (error == null) {
            activity.toastShortInfo("提交成功");
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else {
            activity.toastShortInfo(error.getMessage());
        }
    }

}
