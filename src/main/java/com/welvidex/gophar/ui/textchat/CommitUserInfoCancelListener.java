/*
 * When the dialog is cancelled, requests cancellation of the activity's pending submitTask, if
 * any, and clears the field so later checks see no task in flight.
 */
package com.welvidex.gophar.ui.textchat;

import android.content.DialogInterface;

class CommitUserInfoCancelListener implements DialogInterface.OnCancelListener {
    final CommitUserInfoActivity activity;

    CommitUserInfoCancelListener(CommitUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (activity.submitTask != null) {
            activity.submitTask.cancel(true);
            activity.submitTask = null;
        }
    }
}
