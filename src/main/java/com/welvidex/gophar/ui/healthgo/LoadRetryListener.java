/*
 * When the load view's retry button is pressed, restarts the fragment's home and promotion loads,
 * but only those not already running whose retry flag is still set.
 */
package com.welvidex.gophar.ui.healthgo;

import com.welvidex.widget.LoadView;

/**
 * 加载监听器
 */
class LoadRetryListener implements LoadView.OnBtnClickListener {
    final HealthGoHomeFragment owner;

    LoadRetryListener(HealthGoHomeFragment owner) {
        this.owner = owner;
    }

    /*重新加载数据*/
    @Override
    public void onBtnClick() {
        if (owner.homeDataTask == null && owner.loadHomeOnRetry) {
            owner.homeDataTask = owner.loadHomeData();
        }
        if(owner.onsailDataTask == null && owner.loadOnsailOnRetry) {
            owner.onsailDataTask = owner.loadOnsailData();
        }
    }
}
