/*
 * Sends an invite code in the background. The points value the server returns is shown in a
 * success toast, after which the input is cleared and the screen finishes with RESULT_OK; a
 * failure keeps the screen open and toasts the error message after a fixed prefix.
 */
package com.welvidex.gophar.ui.mycenter;

import android.app.Activity;
import android.os.AsyncTask;

class SubmitInviteCodeTask extends AsyncTask<Void, Void, String>{

    final InviteCodeActivity activity;

    final String code;

    Exception error;

    SubmitInviteCodeTask(InviteCodeActivity activity, String code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    protected String doInBackground(Void... voids) {
        String integrating = null;
        try {
            integrating = activity.getAppClient().submitInviteCode(code);
        } catch (Exception e) {
            error = e;
        }
        return integrating;
    }

    @Override
    protected void onPostExecute(String integrating) {
        // Clearing task lets the submit button send again.
        activity.task = null;
        if(error == null){
            activity.toastShortInfo("提交成功!恭喜你获得" + integrating + "积分");
            activity.codeInput.setText("");
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }else{
            activity.toastShortInfo("提交失败!" + error.getMessage());
        }
    }
}
