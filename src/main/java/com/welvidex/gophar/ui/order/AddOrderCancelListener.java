/*
 * Cancels the order-submit screen's running task when its progress dialog is cancelled, and clears
 * the activity's task and dialog fields so later code sees nothing pending.
 */
package com.welvidex.gophar.ui.order;

import android.content.DialogInterface;

/**
 * 功能：提交购药单界面－－提交进度对话框取消事件监听器
 */
class AddOrderCancelListener implements DialogInterface.OnCancelListener {
    final AddOrderActivity activity;

    AddOrderCancelListener(AddOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface arg0) {
        if (activity.pendingTask != null) {
            activity.pendingTask.cancel(true);
            activity.pendingTask = null;
        }
        activity.progressDialog = null;
    }
}
