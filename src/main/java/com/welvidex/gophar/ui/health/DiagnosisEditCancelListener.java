/*
 * Runs when the dialog it is attached to is cancelled: it stops any running save and clears
 * commitTask so another save can be started.
 */
package com.welvidex.gophar.ui.health;

import android.content.DialogInterface;

class DiagnosisEditCancelListener implements DialogInterface.OnCancelListener {

    final DiagnosisEditActivity activity;

    DiagnosisEditCancelListener(DiagnosisEditActivity activity){
        this.activity=activity;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        if (activity.commitTask != null) {
            activity.commitTask.cancel(true);
            activity.commitTask= null;
        }
    }
}
