/*
 * Cancelling the progress dialog stops the running picture task and marks upload as no longer
 * active.
 */
package com.welvidex.gophar.ui.health;

import android.content.DialogInterface;

class PicEditCancelListener implements DialogInterface.OnCancelListener {
    final PicEditActivity activity;

    /**
     * 构造方法。
     */
    PicEditCancelListener(PicEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (activity.uploadTask != null) {
            // Cancelled tasks skip onPostExecute, so the field and the flag are reset here.
            activity.uploadTask.cancel(true);
            activity.uploadTask = null;
        }
        activity.uploadActive = false;
    }
}
