/*
 * WebViewClient for the store detail page. It keeps every link inside the same WebView and shows
 * the activity's progress bar from page start until the page finishes or fails.
 */
package com.welvidex.gophar.ui.drugstore;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class StoreWebViewClient extends WebViewClient {
    final DrugStoreInfoActivity activity;

    StoreWebViewClient(DrugStoreInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true after loadUrl means the system does not hand the link to another app. The
        // page loads in this view instead.
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        activity.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // An error also hides the bar, so a failed load does not leave it spinning.
        activity.progressBar.setVisibility(View.GONE);
    }
}
