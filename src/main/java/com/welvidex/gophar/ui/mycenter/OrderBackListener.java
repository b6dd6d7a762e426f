/*
 * Left title action that finishes the order screen with no result set.
 */
package com.welvidex.gophar.ui.mycenter;

import com.welvidex.gophar.ui.common.TitleView;

class OrderBackListener implements TitleView.OnLeftClickListener{

    final OrderActivity activity;

    OrderBackListener(OrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        activity.finish();
    }
}
