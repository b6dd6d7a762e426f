/*
 * Runs when the submit progress dialog is cancelled. It cancels any running submit task with
 * interruption, clears submitTask, and drops the activity's submitProgress reference.
 */
package com.welvidex.gophar.ui.order;

import android.content.DialogInterface;

/**
 * 提交订单的任务取消监听器
 *
 */
class TaskCancelListener implements DialogInterface.OnCancelListener {

    final DrugToBuyActivity activity;

    /**
     * 创建监听器
     */
    TaskCancelListener(DrugToBuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // 如果提交订单任务没有停止，则停止提交订单的任务
        if (activity.submitTask != null) {
            // cancel(true) interrupts the worker thread and keeps SubmitOrderTask's onPostExecute
            // from running.
            activity.submitTask.cancel(true);
            activity.submitTask = null;
        }
        activity.submitProgress = null;
    }
}
