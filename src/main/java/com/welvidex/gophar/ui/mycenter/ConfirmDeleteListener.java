/*
 * Handles the confirm button of the delete dialog by closing the dialog, asking the activity to
 * delete the chosen record, leaving edit mode and reloading the list.
 */
package com.welvidex.gophar.ui.mycenter;

import android.content.DialogInterface;

/**
 * 确认删除时对应的侦听函数
 */
class ConfirmDeleteListener implements DialogInterface.OnClickListener {
    final long recordId;
    final RecommendActivity activity;

    ConfirmDeleteListener(RecommendActivity activity, long recordId) {
        this.activity = activity;
        this.recordId = recordId;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        activity.deleteRecord(String.valueOf(recordId));
        // Leaving edit mode hides the delete icon on every row again before the list reloads.
        activity.adapter.setEditMode(false);
        // Passes 0, the same value the retry listener of this screen passes to restart the list.
        activity.startLoad(0);
    }
}
