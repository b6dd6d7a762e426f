/*
 * Restarts the recommendation list load with 0, the value the confirm-delete listener also passes,
 * when the loading view's retry button is tapped.
 */
package com.welvidex.gophar.ui.mycenter;

import com.welvidex.widget.LoadView;

/**
 * 当出错时，点击"重试"所对应的监听函数
 */
class RecommendRetryListener implements LoadView.OnBtnClickListener {
    final RecommendActivity activity;

    RecommendRetryListener(RecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBtnClick() {
        activity.startLoad(0);
    }
}
