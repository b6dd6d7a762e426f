/*
 * Sends the add-friend request in the background, then closes the progress dialog on the UI
 * thread. On success it finishes the activity with RESULT_OK; on failure it toasts the error.
 * Account takes precedence over flegId, as in AddFriendLoadTask.
 */
package com.welvidex.gophar.ui.health;

import android.app.Activity;
import android.os.AsyncTask;

class AddFriendTask extends AsyncTask<Void, Void, Void> {
    final AddFriendActivity activity;
    private Exception error;

    /**
     * 构造方法。
     */
    AddFriendTask(AddFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            if (activity.account != null) {
                activity.getAppClient().addFriendByAccount(activity.account);
            } else if (activity.flegId != null) {
                activity.getAppClient().addFriendByFlegId(activity.flegId);
            }
        } catch (Exception e) {
            error = e;
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        // Cleared before anything else so AddFriendCancelListener and later taps see no request in
        // flight.
        activity.addFriendTask = null;
        activity.progress.dismiss();
        if (error == null) {
            activity.toastShortInfo("添加成功");
            // RESULT_OK tells the calling screen that a friend was added.
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else {
            activity.toastShortInfo(error.getMessage());
        }
    }
}
