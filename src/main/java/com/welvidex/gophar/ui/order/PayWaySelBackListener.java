/*
 * Finishes the pay-way selection screen when the title bar's left button is clicked, without
 * setting any result.
 */
package com.welvidex.gophar.ui.order;

import com.welvidex.gophar.ui.common.TitleView;

/**
 * 功能：PayWaySelActivity返回按钮事件监听器
 */
class PayWaySelBackListener implements TitleView.OnLeftClickListener {
    final PayWaySelActivity activity;
    PayWaySelBackListener(PayWaySelActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick() {
        activity.finish();
    }
}
