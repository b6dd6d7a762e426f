/*
 * Dialog button handler that disables the activity's right button and starts reloadOrder for the
 * current order. It stores the returned task in extraTask, and only when none is stored, so repeat
 * clicks do not start a second one.
 */
package com.welvidex.gophar.ui.order;

import android.content.DialogInterface;

/**
 * 确认删除订单的事件监听器
 *
 */
class CreateOrderClickListener implements
        android.content.DialogInterface.OnClickListener {

    final OrderDetail_0_Activity activity;

    /**
     * 创建监听器
     */
    CreateOrderClickListener(OrderDetail_0_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.rightButton.setEnabled(false);
        if (activity.extraTask == null) {
            activity.extraTask = activity.reloadOrder(activity.orderId);
        }
    }
}
