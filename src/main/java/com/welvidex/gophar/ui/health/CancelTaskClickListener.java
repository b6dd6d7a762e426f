/*
 * Dialog button handler that cancels the activity's running load task, if any, and dismisses the
 * dialog.
 */
package com.welvidex.gophar.ui.health;

import android.content.DialogInterface;

class CancelTaskClickListener implements DialogInterface.OnClickListener {
    final EditMedicalHistoryActivity activity;

    CancelTaskClickListener(EditMedicalHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Clearing loadTask lets DeleteConfirmListener start a new task later.
        if (activity.loadTask != null) {
            activity.loadTask.cancel(true);
            activity.loadTask = null;
        }
        dialogInterface.dismiss();
    }
}
