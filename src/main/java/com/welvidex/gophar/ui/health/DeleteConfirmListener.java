/*
 * Confirm button handler that starts deleting the entry with the stored id, then dismisses the
 * dialog.
 */
package com.welvidex.gophar.ui.health;

import android.content.DialogInterface;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final EditMedicalHistoryActivity activity;
    final long id;

    DeleteConfirmListener(EditMedicalHistoryActivity activity, long id) {
        this.activity = activity;
        this.id = id;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // While loadTask is set, further confirms start no second task.
        if (activity.loadTask == null) {
            activity.loadTask = activity.startDelete(id);
        }

        dialogInterface.dismiss();
    }
}
