package com.welvidex.gophar.ui.main;

import com.welvidex.gophar.ui.common.RefreshLayout;

/**
 * 上拉加载更多监听器
 */
class RefreshListener implements RefreshLayout.OnLoadListener {

    final HealthFragment owner;

    RefreshListener(HealthFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onLoadMore() {
        if (owner.adapter.canLoadMore()) {
            owner.adapter.loadMore();
        }
    }
}
