/*
 * Cancels whichever of the activity's two doctor searches is still held when its progress dialog
 * is cancelled, and nulls each field so the activity no longer keeps a reference to the cancelled
 * task.
 */
package com.welvidex.gophar.ui.diseaseguide;

import android.content.DialogInterface;

class DoctorCancelListener implements DialogInterface.OnCancelListener {
    final DoctorListActivity activity;

    DoctorCancelListener(DoctorListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (activity.searchTask != null) {
            activity.searchTask.cancel(true);
            activity.searchTask = null;
        }
        if (activity.diseaseSearchTask != null) {
            activity.diseaseSearchTask.cancel(true);
            activity.diseaseSearchTask = null;
        }
    }
}
