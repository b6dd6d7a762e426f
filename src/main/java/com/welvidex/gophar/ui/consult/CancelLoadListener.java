/*
 * Cancels the running comment load when its loading dialog is cancelled, interrupting the task and
 * clearing consultTask so that a later load can start.
 */
package com.welvidex.gophar.ui.consult;

import android.content.DialogInterface;

//可取消的加载评论对话框
class CancelLoadListener implements DialogInterface.OnCancelListener {
    final DoctorDetailActivity activity;

    CancelLoadListener(DoctorDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (activity.consultTask != null) {
            activity.consultTask.cancel(true);
            // The field is cleared here because a cancelled AsyncTask skips onPostExecute, which
            // is where LoadDoctorCommentsTask would otherwise reset it.
            activity.consultTask = null;
        }
    }
}
