/*
 * On confirming a deletion, shows the progress dialog, starts the delete task for the stored
 * address id and keeps it in pendingTask so cancelling the dialog can stop it, then closes the
 * confirmation dialog.
 */
package com.welvidex.gophar.ui.order;

import android.content.DialogInterface;

/**
 * 功能：删除收献人列表项确认事件监听器
 */
class ReceiptAddressDeleteConfirmListener implements DialogInterface.OnClickListener {
    final SelectReceiptAddressActivity activity;
    final long receiptId;

    ReceiptAddressDeleteConfirmListener(SelectReceiptAddressActivity activity, long receiptId) {
        this.activity = activity;
        this.receiptId = receiptId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.progress.showDialog("删除中");
        activity.pendingTask = activity.startDeleteTask(receiptId);
        dialog.dismiss();
    }
}
