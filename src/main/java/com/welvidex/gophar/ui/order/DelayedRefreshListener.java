/*
 * On a dialog click, waits 500 ms, asks the activity to build an order request, starts the submit
 * task when one is built, and dismisses the dialog.
 */
package com.welvidex.gophar.ui.order;

import android.content.DialogInterface;

import com.welvidex.model.OrderInfo;

/**
 * 提交事件监听器，延时0.5秒后再提交
 *
 */
class DelayedRefreshListener implements
        android.content.DialogInterface.OnClickListener {

    final DrugToBuyActivity activity;

    /**
     * 创建监听器
     */
    DelayedRefreshListener(DrugToBuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // Dialog clicks arrive on the UI thread, so this blocks that thread for half a second.
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        OrderInfo order = activity.buildOrderRequest();
        // A null request means none could be built; then only the dialog is dismissed.
        if (order != null) {
            DrugToBuyActivity.startSubmitTask(activity, order);
        }
        dialog.dismiss();
    }
}
