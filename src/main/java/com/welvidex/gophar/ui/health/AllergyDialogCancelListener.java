/*
 * Negative-button handler of the delete dialog: cancels and clears any stored delete task, then
 * dismisses the dialog.
 */
package com.welvidex.gophar.ui.health;

import android.content.DialogInterface;

class AllergyDialogCancelListener implements DialogInterface.OnClickListener {
    final AllergyDetailActivity activity;

    AllergyDialogCancelListener(AllergyDetailActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (activity.deleteTask != null) {
            activity.deleteTask.cancel(true);
            // A cancelled AsyncTask does not run onPostExecute, so the field must be cleared here
            // or no later delete could start.
            activity.deleteTask= null;
        }
        dialog.dismiss();

    }
}
