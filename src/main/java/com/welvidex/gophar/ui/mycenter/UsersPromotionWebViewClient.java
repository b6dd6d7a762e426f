/*
 * WebView callback for the users-promotion page. Every link load is taken over: URLs that start
 * with the activity's qrScheme start a QR scan, and all others load in the same WebView. The
 * progress bar is hidden when a page finishes or fails.
 */
package com.welvidex.gophar.ui.mycenter;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class UsersPromotionWebViewClient extends WebViewClient {
    final UsersPromotionActivity activity;

    UsersPromotionWebViewClient(UsersPromotionActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // A prefix match on qrScheme routes the tap to startQrScan, and the WebView does not load
        // that URL.
        if (url.startsWith(activity.qrScheme)) {
            activity.startQrScan();
        } else {
            // Other links load in this WebView instead of leaving the app.
            view.loadUrl(url);
        }
        // Returning true tells the WebView the load is handled here, so no URL is loaded except by
        // the loadUrl call above.
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        activity.progressBar.setVisibility(View.GONE);
    }
}
