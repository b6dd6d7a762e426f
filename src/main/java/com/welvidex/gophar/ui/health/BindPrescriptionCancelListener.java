/*
 * Runs when the dialog it is attached to is cancelled: it stops any running bind task and clears
 * bondTask so a later submit can start a new one.
 */
package com.welvidex.gophar.ui.health;

import android.content.DialogInterface;

class BindPrescriptionCancelListener implements DialogInterface.OnCancelListener {

    final BindPrescriptionActivity activity;

    BindPrescriptionCancelListener(BindPrescriptionActivity activity){
        this.activity=activity;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        if (activity.bondTask != null) {
            activity.bondTask.cancel(true);
            activity.bondTask= null;
        }

    }
}
