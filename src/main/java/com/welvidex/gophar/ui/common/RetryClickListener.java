/*
 * Click listener that loads a fixed URL, captured at construction, into the activity's web view.
 */
package com.welvidex.gophar.ui.common;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final CordovaActivity activity;
    final String url;

    RetryClickListener(CordovaActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        activity.webView.loadUrlIntoView(url);
    }
}
