/*
 * Deletes one message of activity.groupId on a background thread, then updates the list, count and
 * title on the UI thread. onPreExecute reads the login token before the call, and onPostExecute
 * hands over to onDeleteFinished.
 */
package com.welvidex.gophar.ui.message;

import android.os.AsyncTask;

/**
 * 删除消息的任务
 */
class DeleteMessageTask extends AsyncTask<Void, Void, Void> {
    final MessageListActivity activity;
    final long messageId;
    Exception error;
    String token = null;

    DeleteMessageTask(MessageListActivity activity, long messageId) {
        this.activity = activity;
        this.messageId = messageId;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            activity.getMessageClient().deleteMessage(messageId, activity.groupId, token);
        } catch (Exception e) {
            error = e;
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        onDeleteFinished(aVoid);
    }

    @Override
    protected void onPreExecute() {
        if (activity.getLoginInfo().getUserInfo() != null) {
            // Read on the UI thread before doInBackground; with no signed-in user the token stays
            // null and the delete is sent without one.
            token = activity.getLoginInfo().getToken();
        }
    }

    protected void onDeleteFinished(Void aVoid) {
        super.onPostExecute(aVoid);
        activity.progressDialog.dismiss();
        // The dismiss and the field reset happen on both success and failure, so the activity no
        // longer holds this finished task.
        activity.deleteTask = null;

        if (error != null) {
            activity.toastShortInfo(error.getMessage());
        } else {
            activity.toastShortInfo("删除成功");
            activity.adapter.removeMessage(messageId);
            // pageNumber holds the shown message count, e.g. 5 becomes 4 and, with no custom
            // title, the title reads 消息 (4条).
            activity.pageNumber = activity.pageNumber - 1;
            activity.titleView.setTitleWithLeftImage((activity.title==null?"消息":activity.title) + " (" + activity.pageNumber + "条)", activity);
        }
    }
}
