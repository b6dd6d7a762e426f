/*
 * When the progress dialog is cancelled, stops any running code resend and clears the activity's
 * task and dialog references.
 */
package com.welvidex.gophar.ui.mycenter;

import android.content.DialogInterface;

class RegistCheckCodeCancelListener implements DialogInterface.OnCancelListener {
    final RegistCheckCodeActivity activity;

    RegistCheckCodeCancelListener(RegistCheckCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (activity.resendTask != null) {
            // A cancelled AsyncTask skips onPostExecute, so SendCheckCodeTask never clears
            // resendTask itself; clearing it here lets a new resend start.
            activity.resendTask.cancel(true);
            activity.resendTask = null;
        }
        activity.progress = null;
    }
}
