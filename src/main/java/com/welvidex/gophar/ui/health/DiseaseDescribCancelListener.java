/*
 * Runs when the dialog it is attached to is cancelled: it stops any running description save and
 * clears submitTask so another can start.
 */
package com.welvidex.gophar.ui.health;

import android.content.DialogInterface;

class DiseaseDescribCancelListener implements DialogInterface.OnCancelListener {

    final DiseaseDescribActivity activity;

    DiseaseDescribCancelListener(DiseaseDescribActivity activity){
        this.activity=activity;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        if (activity.submitTask != null) {
            activity.submitTask.cancel(true);
            activity.submitTask=null;
        }
    }
}
