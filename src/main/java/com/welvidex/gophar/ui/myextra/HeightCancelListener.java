/*
 * On dialog cancel, cancels any pending HeightSaveTask with interruption and clears saveTask and
 * progress; a cancelled AsyncTask skips onPostExecute, so the nulled progress is never dismissed.
 */
package com.welvidex.gophar.ui.myextra;

import android.content.DialogInterface;

class HeightCancelListener implements DialogInterface.OnCancelListener{
    final HeightActivity activity;

    HeightCancelListener(HeightActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onCancel(DialogInterface dialog) {
        if (activity.saveTask != null) {
            activity.saveTask.cancel(true);
            activity.saveTask = null;
        }
        activity.progress = null;
    }
}
