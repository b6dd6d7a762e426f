/*
 * When the dialog is cancelled, this interrupts the activity's pending receive task and clears the
 * field so that a later receive can start a fresh one.
 */
package com.welvidex.gophar.ui.order;

import android.content.DialogInterface;

class OrderDetail0CancelListener implements DialogInterface.OnCancelListener
{
    final OrderDetail_0_Activity activity;

    OrderDetail0CancelListener(OrderDetail_0_Activity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
        if (activity.receiveTask != null) {
            activity.receiveTask.cancel(true);
            activity.receiveTask = null;
        }
    }
}
