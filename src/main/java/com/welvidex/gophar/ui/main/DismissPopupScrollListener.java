/*
 * Closes the row popup held by the fragment's adapter whenever the refresh layout reports a
 * scroll, so the popup never stays put while rows move beneath it.
 */
package com.welvidex.gophar.ui.main;

import com.welvidex.gophar.ui.common.RefreshLayout;

/**
 * 列表滚动时收起条目的弹出菜单
 */
class DismissPopupScrollListener implements RefreshLayout.ScrollListener {

    final HealthFragment owner;

    DismissPopupScrollListener(HealthFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onScrollChanged() {
        if (owner.adapter.isPopupShowing()) {
            owner.adapter.dismissPopup();
        }
    }
}
