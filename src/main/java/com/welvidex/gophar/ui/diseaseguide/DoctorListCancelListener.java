/*
 * When the progress dialog is cancelled, stops DoctorListActivity2's running load and clears
 * loadTask, which lets loadDoctors start a new load.
 */
package com.welvidex.gophar.ui.diseaseguide;

import android.content.DialogInterface;

class DoctorListCancelListener implements DialogInterface.OnCancelListener {
    final DoctorListActivity2 activity;

    DoctorListCancelListener(DoctorListActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (activity.loadTask != null) {
            activity.loadTask.cancel(true);
            activity.loadTask = null;
        }
    }
}
