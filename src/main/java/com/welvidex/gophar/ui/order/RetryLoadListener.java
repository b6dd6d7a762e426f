/*
 * Retry button handler for the load view: starts loadOrderDetail and stores its task in loadTask,
 * but only when no load task is stored.
 */
package com.welvidex.gophar.ui.order;

import com.welvidex.widget.LoadView;

/**
 * 重新加载按钮事件监听器
 *
 */
class RetryLoadListener implements LoadView.OnBtnClickListener {

    final OrderDetail_0_Activity activity;

    /**
     * 创建监听器
     */
    RetryLoadListener(OrderDetail_0_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onBtnClick() {
        if (activity.loadTask == null) {
            activity.loadTask = activity.loadOrderDetail();
        }
    }
}
