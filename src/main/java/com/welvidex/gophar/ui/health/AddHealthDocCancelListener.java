/*
 * Cancelling the add-record progress dialog dismisses it and cancels the running submit or update
 * task.
 */
package com.welvidex.gophar.ui.health;

import android.content.DialogInterface;

class AddHealthDocCancelListener implements DialogInterface.OnCancelListener {
    final AddHealthDocActivity activity;

    /**
     * 构造方法。
     */
    AddHealthDocCancelListener(AddHealthDocActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.progress.dismiss();
        if (activity.task != null) {
            activity.task.cancel(true);
            // Cleared here because a cancelled AsyncTask skips onPostExecute, which would
            // otherwise reset it.
            activity.task = null;
        }
    }
}
