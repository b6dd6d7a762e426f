/*
 * On the load view's retry button, starts a new address load only when no load is already running,
 * so repeated taps start a single task.
 */
package com.welvidex.gophar.ui.order;

import com.welvidex.widget.LoadView;

/**
 * 功能：选择收件人界面－－为加载视图的重试按钮添加响应
 */
class ReceiptAddressRetryListener implements LoadView.OnBtnClickListener {
    final SelectReceiptAddressActivity activity;

    ReceiptAddressRetryListener(SelectReceiptAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBtnClick() {
        if (activity.loadTask == null) {
            activity.loadTask = activity.startLoadTask();
        }
    }
}
