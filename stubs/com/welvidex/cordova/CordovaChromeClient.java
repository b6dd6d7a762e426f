// Stands in for Apache Cordova Android 3.7's CordovaChromeClient (renamed com.welvidex.cordova, not served).
package com.welvidex.cordova;

import android.webkit.WebChromeClient;

/**
 * Overrides nothing, unlike Cordova's.
 */
public class CordovaChromeClient extends WebChromeClient {
    protected final CordovaInterface cordova;
    protected final CordovaWebView appView;

    public CordovaChromeClient(CordovaInterface cordova, CordovaWebView appView) {
        this.cordova = cordova;
        this.appView = appView;
    }
}
