/*
 * Closes the order screen by finishing its activity when the title bar's left button is tapped.
 */
package com.welvidex.gophar.ui.mycenter;

import com.welvidex.gophar.ui.common.TitleView;

class OrderActivity2TitleListener implements TitleView.OnLeftClickListener {
    final OrderActivity2 activity;

    OrderActivity2TitleListener(OrderActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        activity.finish();
    }
}
