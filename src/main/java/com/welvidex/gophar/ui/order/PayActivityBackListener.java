/*
 * Finishes the payment screen when the title bar's left button is clicked, closing it without
 * setting a result.
 */
package com.welvidex.gophar.ui.order;

import com.welvidex.gophar.ui.common.TitleView;

/**
 * 功能：支付界面－－为titleView的返回事件添加响应
 */
class PayActivityBackListener implements TitleView.OnLeftClickListener {
    final PayActivity activity;

    PayActivityBackListener(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        activity.finish();
    }
}
