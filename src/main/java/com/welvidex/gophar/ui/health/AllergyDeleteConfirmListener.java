/*
 * Positive-button handler of the delete confirmation dialog: it starts a delete for the stored
 * allergy id unless one is already stored, then closes the dialog.
 */
package com.welvidex.gophar.ui.health;

import android.content.DialogInterface;

class AllergyDeleteConfirmListener implements DialogInterface.OnClickListener {

    final AllergyDetailActivity activity;
    final long allergyId;

    AllergyDeleteConfirmListener(AllergyDetailActivity activity,long allergyId){
        this.activity=activity;
        this.allergyId=allergyId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // AllergyDeleteTask clears deleteTask when it finishes, so repeated taps while a delete is
        // pending do not start a second one.
        if (activity.deleteTask == null) {
            activity.deleteTask =activity.newDeleteTask(allergyId);
        }
        dialog.dismiss();
    }
}
