/*
 * Cancels the add-friend screen's pending add request when its progress dialog is cancelled, so no
 * result arrives after the user backs out.
 */
package com.welvidex.gophar.ui.health;

import android.content.DialogInterface;

class AddFriendCancelListener implements DialogInterface.OnCancelListener {
    final AddFriendActivity activity;

    /**
     * 构造方法。
     */
    AddFriendCancelListener(AddFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        // cancel(true) may interrupt the worker, and a cancelled AsyncTask never runs
        // onPostExecute, so the field is cleared here instead.
        if (activity.addFriendTask != null) {
            activity.addFriendTask.cancel(true);
            activity.addFriendTask = null;
        }
    }
}
