/*
 * Click listener that opens the promotion's web URL path through UrlDispatcher in the home
 * fragment's activity; the path is read from the Promotion held since construction each time a
 * click arrives.
 */
package com.welvidex.gophar.ui.healthgo;

import android.view.View;

import com.welvidex.model.Promotion;
import com.welvidex.gophar.util.UrlDispatcher;

class RecordUrlClickListener implements View.OnClickListener {
    final HealthGoHomeFragment page;
    final Promotion promotion;

    RecordUrlClickListener(HealthGoHomeFragment page, Promotion promotion) {
        this.page = page;
        this.promotion = promotion;
    }

    @Override
    public void onClick(View view) {
        final String url = this.promotion.getWebUrlPath();
        UrlDispatcher.dispatch(this.page.activity, url);
    }
}
