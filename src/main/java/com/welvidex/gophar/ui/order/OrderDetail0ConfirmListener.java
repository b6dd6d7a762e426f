/*
 * The dialog's confirm button disables the right button and reloads the order by its id, keeping
 * the new task in reloadTask.
 */
package com.welvidex.gophar.ui.order;

import android.content.DialogInterface;

class OrderDetail0ConfirmListener implements DialogInterface.OnClickListener
{
    final OrderDetail_0_Activity activity;

    OrderDetail0ConfirmListener(OrderDetail_0_Activity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        activity.rightButton.setEnabled(false);
        activity.reloadTask = activity.loadOrderById(activity.orderId);
    }
}
