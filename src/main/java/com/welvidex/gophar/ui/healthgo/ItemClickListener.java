/*
 * Opens a promotion's web URL on click by passing it to UrlDispatcher.dispatch together with the
 * activity held by the given HealthGoHomeFragment.
 */
package com.welvidex.gophar.ui.healthgo;

import android.view.View;

import com.welvidex.model.Promotion;
import com.welvidex.gophar.util.UrlDispatcher;

class ItemClickListener implements View.OnClickListener {
    final Promotion item;
    final HealthGoHomeFragment holder;

    ItemClickListener(HealthGoHomeFragment holder, Promotion item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        UrlDispatcher.dispatch(holder.activity, item.getWebUrlPath());
    }
}
