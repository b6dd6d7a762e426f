/*
 * Dialog cancel handler for the evaluation screen. It cancels any running submit task with
 * interruption allowed, clears the task field, and drops the activity's progress dialog reference.
 */
package com.welvidex.gophar.ui.consult;

import android.content.DialogInterface;

/**
 * Name:取消事件监听<br/>
 * Function:取消评论操作<br/>
 */
class EvaluateCancelListener implements DialogInterface.OnCancelListener {
    final EvaluateActivity activity;

    EvaluateCancelListener(EvaluateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (activity.submitTask != null) {
            activity.submitTask.cancel(true);
            activity.submitTask = null;
        }
        activity.progress = null;
    }
}
