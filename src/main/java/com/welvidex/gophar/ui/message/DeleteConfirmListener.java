/*
 * Positive button of the delete confirmation: passes the stored message id to
 * MessageListActivity.requestDelete, then closes activity.confirmDialog.
 */
package com.welvidex.gophar.ui.message;

import android.content.DialogInterface;

/**
 * 删除确认对话框的点击事件监听器
 */
class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final MessageListActivity activity;
    final long messageId;

    DeleteConfirmListener(MessageListActivity activity, long messageId) {
        this.activity = activity;
        this.messageId = messageId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.requestDelete(messageId);
        // Closes the activity's confirmDialog field rather than the dialog argument, so that field
        // must be set when the button is clicked.
        activity.confirmDialog.dismiss();
    }
}
