// Stands in for Apache Cordova Android 3.7's CordovaWebViewClient (renamed com.welvidex.cordova, not served): opens the externally whitelisted links (tel:, sms:) in their own apps.
package com.welvidex.cordova;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class CordovaWebViewClient extends WebViewClient {
    protected final CordovaInterface cordova;
    protected final CordovaWebView appView;

    public CordovaWebViewClient(CordovaInterface cordova, CordovaWebView appView) {
        this.cordova = cordova;
        this.appView = appView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (!appView.externalWhitelist.isUrlWhiteListed(url)) return false;
        cordova.getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        return true;
    }
}
