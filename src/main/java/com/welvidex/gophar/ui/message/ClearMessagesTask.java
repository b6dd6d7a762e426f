/*
 * Empties every message of activity.groupId through the message client on a background thread.
 * Only when that call throws nothing does it set the activity's result to RESULT_OK for whoever
 * started it.
 */
package com.welvidex.gophar.ui.message;

import android.app.Activity;
import android.os.AsyncTask;

/**
 * 清空消息的任务
 */
class ClearMessagesTask extends AsyncTask<Void, Void, Void> {

    final MessageListActivity activity;
    Exception error;

    ClearMessagesTask(MessageListActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            activity.getMessageClient().clearMessages(activity.groupId);
        } catch (Exception e) {
            // The exception is kept for onClearFinished instead of escaping the worker thread;
            // this task does not report it any further.
            error = e;
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        onClearFinished(aVoid);
    }

    protected void onClearFinished(Void aVoid){
        super.onPostExecute(aVoid);
        if (error == null) {
            activity.setResult(Activity.RESULT_OK);
        }
    }
}
