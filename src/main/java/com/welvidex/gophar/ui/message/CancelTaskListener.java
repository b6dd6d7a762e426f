/*
 * Cancels a running message deletion when the dialog this listener is attached to is cancelled.
 */
package com.welvidex.gophar.ui.message;

import android.content.DialogInterface;

/**
 * 取消对话框的事件监听器
 */
class CancelTaskListener implements DialogInterface.OnCancelListener {
    final MessageListActivity activity;

    CancelTaskListener(MessageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (activity.deleteTask != null) {
            // cancel(true) may interrupt the worker, and AsyncTask then calls onCancelled instead
            // of onPostExecute, so onDeleteFinished does not run; clearing the field makes a
            // second cancel a no-op.
            activity.deleteTask.cancel(true);
            activity.deleteTask = null;
        }
    }
}
