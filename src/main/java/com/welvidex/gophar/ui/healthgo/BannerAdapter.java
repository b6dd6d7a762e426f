/*
 * Click listener for one banner entry. It dispatches that AdItem's URL through UrlDispatcher,
 * using the pager adapter's context.
 */
package com.welvidex.gophar.ui.healthgo;

import android.view.View;

import com.welvidex.model.AdItem;
import com.welvidex.gophar.util.UrlDispatcher;

class BannerAdapter implements View.OnClickListener {
    final BannerPagerAdapter adapter;
    final AdItem item;

    BannerAdapter(BannerPagerAdapter adapter, AdItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        UrlDispatcher.dispatch(adapter.context, item.getUrl());
    }
}
