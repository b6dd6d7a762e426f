/*
 * Cancelling the progress dialog stops any running profile load and drops the activity's dialog
 * reference.
 */
package com.welvidex.gophar.ui.health;

import android.content.DialogInterface;

class UserArchivesCancelListener implements DialogInterface.OnCancelListener {
    final UserArchivesActivity activity;

    /**
     * 构造方法。
     */
    UserArchivesCancelListener(UserArchivesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (activity.loadTask != null) {
            activity.loadTask.cancel(true);
            activity.loadTask = null;
        }
        // progress is set to null whether or not a load was running.
        activity.progress = null;
    }
}
