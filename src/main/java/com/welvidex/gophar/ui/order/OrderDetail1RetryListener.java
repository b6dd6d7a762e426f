/*
 * Handles the load view's retry button by calling loadOrderDetail only when no load task is
 * stored, so repeated taps never run two loads.
 */
package com.welvidex.gophar.ui.order;

import com.welvidex.widget.LoadView;

class OrderDetail1RetryListener implements LoadView.OnBtnClickListener
{
    final OrderDetail_1_Activity activity;

    OrderDetail1RetryListener(OrderDetail_1_Activity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onBtnClick()
    {
        if (activity.loadTask == null) {
            activity.loadTask = activity.loadOrderDetail();
        }
    }
}
