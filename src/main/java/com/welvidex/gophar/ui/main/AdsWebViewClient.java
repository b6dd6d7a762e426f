/*
 * Handles navigation and loading feedback for a WebView in AdsActivity. Every link is intercepted:
 * URLs that begin with the string resource open_scheme_doc go to UrlDispatcher with the activity,
 * and all other URLs are loaded into the same WebView. The activity's progressBar is shown when a
 * page starts and hidden when it finishes or fails.
 */
package com.welvidex.gophar.ui.main;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welvidex.gophar.util.UrlDispatcher;
import com.welvidex.zunyiyun.R;

class AdsWebViewClient extends WebViewClient {
    final AdsActivity activity;

    AdsWebViewClient(AdsActivity a) {
        activity = a;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith(activity.getString(R.string.open_scheme_doc))) {
            UrlDispatcher.dispatch(activity, url);
        } else {
            view.loadUrl(url);
        }
        // Returning true tells the WebView that this method has handled the load, in both
        // branches.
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
        activity.progressBar.setVisibility(View.GONE);
    }


}
