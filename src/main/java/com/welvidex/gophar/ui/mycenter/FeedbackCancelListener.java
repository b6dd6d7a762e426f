/*
 * Cancels the feedback screen's running submit task when its progress dialog is cancelled.
 */
package com.welvidex.gophar.ui.mycenter;

import android.content.DialogInterface;

class FeedbackCancelListener implements DialogInterface.OnCancelListener {

    final FeedbackActivity activity;

    FeedbackCancelListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (activity.submitTask != null) {
            activity.submitTask.cancel(true);
            // A cancelled AsyncTask never reaches onPostExecute, so this is the only place the
            // field gets cleared in that case.
            activity.submitTask = null;
        }
    }

}
