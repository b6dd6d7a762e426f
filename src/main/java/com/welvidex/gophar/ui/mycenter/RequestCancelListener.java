/*
 * Cancelling the dialog on the information screen stops a running upload task with interruption
 * and clears the reference so another upload can begin.
 */
package com.welvidex.gophar.ui.mycenter;

import android.content.DialogInterface;

class RequestCancelListener implements DialogInterface.OnCancelListener{

    final InformationActivity activity;

    RequestCancelListener(InformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (activity.uploadTask != null) {
            activity.uploadTask.cancel(true);
            activity.uploadTask = null;
        }
    }
}
