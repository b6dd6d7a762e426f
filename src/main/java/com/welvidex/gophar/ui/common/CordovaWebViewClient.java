/*
 * WebView client that drives the host activity's title, loading and error views through a page
 * load. Each callback first calls the base Cordova client and then changes the activity's views
 * through its package-visible fields.
 */
package com.welvidex.gophar.ui.common;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;

import com.welvidex.cordova.CordovaInterface;
import com.welvidex.cordova.CordovaWebView;

/**
 * 页面加载时显示加载视图，完成后显示网页标题，出错时显示错误视图
 */
class CordovaWebViewClient extends com.welvidex.cordova.CordovaWebViewClient {
    final CordovaActivity activity;

    CordovaWebViewClient(CordovaActivity activity, CordovaInterface cordova, CordovaWebView view) {
        super(cordova, view);
        this.activity = activity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // A new load resets the title to the placeholder and hides any earlier error until the
        // page reports its own title.
        activity.titleView.setText(activity.placeholderText);
        activity.errorView.setVisibility(View.GONE);
        activity.loadView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.loadView.setVisibility(View.GONE);
        // Keeps the placeholder when the page has no title.
        if (view.getTitle() != null) {
            activity.titleView.setText(view.getTitle());
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        activity.loadView.setVisibility(View.GONE);
        activity.errorView.setVisibility(View.VISIBLE);
        activity.showNotFound();
    }
}
