/*
 * On the load view's retry button, passes the activity's current intent through handleIntent
 * again, so the same input is handled a second time.
 */
package com.welvidex.gophar.ui.order;

import com.welvidex.widget.LoadView;

/**
 * 功能：待购药物界面－－为重试按钮添加响应
 */
class DrugToBuyRetryListener implements LoadView.OnBtnClickListener {
    final DrugToBuyActivity activity;

    DrugToBuyRetryListener(DrugToBuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBtnClick() {
        activity.handleIntent(activity.getIntent());
    }
}
