/*
 * On dialog cancel, cancels any pending SexSaveTask with interruption and clears saveTask and
 * progress; a cancelled AsyncTask skips onPostExecute, so progress is not dismissed.
 */
package com.welvidex.gophar.ui.myextra;

import android.content.DialogInterface;

class SexCancelListener implements DialogInterface.OnCancelListener{
    final SexActivity activity;

    SexCancelListener(SexActivity activity) {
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
