/*
 * Sends one consult update through the activity's app client in the background. Afterwards, on the
 * main thread, it clears the activity's actionTask field.
 */
package com.welvidex.gophar.ui.consult;

import android.os.AsyncTask;

/**
 * Name:咨询状态更新<br/>
 * Function:提交咨询更新，失败时忽略。<br/>
 */
class ConsultUpdateTask extends AsyncTask<Void, Void, Void> {

    final RecieveTelActivity activity;
    final String consultId;
    final String content;

    ConsultUpdateTask(RecieveTelActivity recieveTelActivity, String consultId, String content) {
        this.activity = recieveTelActivity;
        this.consultId = consultId;
        this.content = content;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return sendUpdate(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        onUpdated(result);
    }

    protected Void sendUpdate(Void... params) {
        // Any exception from the update is swallowed, so onUpdated still runs and clears
        // actionTask whether or not the call succeeded.
        try {
            activity.getAppClient().updateConsult(consultId, content);
        } catch (Exception e) {

        }
        return null;
    }

    protected void onUpdated(Void result) {
        super.onPostExecute(result);
        activity.actionTask = null;

    }
}
