/*
 * Retry button on the order screen's load view, which reruns the screen's checkAndLoad.
 */
package com.welvidex.gophar.ui.mycenter;

import com.welvidex.widget.LoadView;

class OrderRetryListener implements LoadView.OnBtnClickListener{

    final OrderActivity activity;

    OrderRetryListener(OrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBtnClick() {
        activity.checkAndLoad();
    }

}
