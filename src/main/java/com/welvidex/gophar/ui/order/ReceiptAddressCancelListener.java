/*
 * When the progress dialog is cancelled, cancels the running task in pendingTask, such as a delete
 * started by the confirm listener, and clears the field so another can start.
 */
package com.welvidex.gophar.ui.order;

import android.content.DialogInterface;

/**
 * 功能：选择收件人界面－－进度对话框取消事件监听器
 */
class ReceiptAddressCancelListener implements DialogInterface.OnCancelListener {
    final SelectReceiptAddressActivity activity;

    ReceiptAddressCancelListener(SelectReceiptAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface arg0) {
        if (activity.pendingTask != null) {
            activity.pendingTask.cancel(true);
            activity.pendingTask = null;
        }
    }
}
