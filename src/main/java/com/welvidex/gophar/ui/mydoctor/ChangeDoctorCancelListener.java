/*
 * Handles cancelling ChangeDoctorActivity's progress dialog by cancelling that activity's running
 * task.
 */
package com.welvidex.gophar.ui.mydoctor;

import android.content.DialogInterface;

class ChangeDoctorCancelListener implements DialogInterface.OnCancelListener {
    final ChangeDoctorActivity activity;

    ChangeDoctorCancelListener(ChangeDoctorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (activity.task != null) {
            // cancel(true) lets the worker thread be interrupted; clearing the field lets a new
            // task be started afterwards.
            activity.task.cancel(true);
            activity.task = null;
        }
    }
}
