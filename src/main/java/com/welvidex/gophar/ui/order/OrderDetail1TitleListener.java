/*
 * Closes the order detail screen when the title bar's left image is tapped, without setting any
 * result.
 */
package com.welvidex.gophar.ui.order;

import com.welvidex.gophar.ui.common.TitleView;

class OrderDetail1TitleListener implements TitleView.OnLeftClickListener
{
    final OrderDetail_1_Activity activity;

    OrderDetail1TitleListener(OrderDetail_1_Activity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick()
    {
        activity.finish();
    }
}
