/*
 * Left title button handler that closes the order detail activity by calling finish on it.
 */
package com.welvidex.gophar.ui.order;

import com.welvidex.gophar.ui.common.TitleView;

/**
 * 标题按钮点击监听器，关闭界面
 *
 */
class FinishListener implements TitleView.OnLeftClickListener {

    final OrderDetail_0_Activity activity;

    /**
     * 创建监听器
     */
    FinishListener(OrderDetail_0_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        activity.finish();
    }
}
