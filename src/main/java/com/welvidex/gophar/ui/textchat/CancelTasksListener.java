/*
 * Runs when the chat screen's progress dialog is cancelled. It cancels and clears whichever of the
 * init and load tasks is pending, and closes the screen only if the load task was still set.
 */
package com.welvidex.gophar.ui.textchat;

import android.content.DialogInterface;

class CancelTasksListener implements DialogInterface.OnCancelListener {
    final ConsultByTextActivity activity;

    CancelTasksListener(ConsultByTextActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (activity.initTask != null) {
            activity.initTask.cancel(true);
            activity.initTask = null;
        }
        if (activity.loadTask != null) {
            activity.loadTask.cancel(true);
            activity.loadTask = null;
            activity.finish();
        }
    }
}
