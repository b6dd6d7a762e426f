/*
 * When the progress dialog is cancelled, cancels any pending delete task with interruption
 * allowed, then clears both the activity's task reference and its dialog reference.
 */
package com.welvidex.gophar.ui.mycenter;

import android.content.DialogInterface;

/**
 * 咨询历史记录界面对话框取消事件监听器
 */
class ConsultHistoryCancelListener implements DialogInterface.OnCancelListener {
    /**
     * 响应事件对应的咨询历史记录界面
     */
    final ConsultHistoryActivity activity;

    /**
     * 创建取消事件监听器
     *
     * @param activity
     *            咨询历史记录界面
     */
    ConsultHistoryCancelListener(ConsultHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (activity.deleteTask != null) {
            activity.deleteTask.cancel(true);
            activity.deleteTask = null;
        }
        activity.progressDialog = null;
    }
}
