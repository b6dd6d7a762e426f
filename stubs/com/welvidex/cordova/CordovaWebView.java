// Stands in for Apache Cordova Android 3.7's CordovaWebView (renamed com.welvidex.cordova, not served): a WebView whose plugin manager runs the page's exec calls and hands the results back to the page.
package com.welvidex.cordova;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CordovaWebView extends WebView {
    public PluginManager pluginManager;
    private CordovaInterface cordova;
    private Whitelist internalWhitelist;
    Whitelist externalWhitelist;
    /** The latest result handed back to the page for each callback id. */
    public final Map<String, PluginResult> results = new HashMap<>();

    public CordovaWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(CordovaInterface cordova, CordovaWebViewClient webViewClient, CordovaChromeClient webChromeClient,
                     List<PluginEntry> pluginEntries, Whitelist internalWhitelist, Whitelist externalWhitelist,
                     CordovaPreferences preferences) {
        this.cordova = cordova;
        this.internalWhitelist = internalWhitelist;
        this.externalWhitelist = externalWhitelist;
        pluginManager = new PluginManager(this, cordova, pluginEntries);
        setWebViewClient(webViewClient);
        setWebChromeClient(webChromeClient);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(pluginManager, "_cordovaNative");
    }

    public CordovaChromeClient makeWebChromeClient(CordovaInterface cordova) {
        return new CordovaChromeClient(cordova, this);
    }

    /** Loads a new page: its plugins start afresh. */
    public void loadUrlIntoView(String url) {
        pluginManager.onDestroy();
        if (url.startsWith("file://") || url.startsWith("javascript:") || internalWhitelist.isUrlWhiteListed(url))
            loadUrl(url);
        else
            Log.w("CordovaWebView", "not whitelisted: " + url);
    }

    public void handleDestroy() {
        pluginManager.onDestroy();
    }

    /** Hands a result to the page as cordova.js expects it: callbackFromNative(id, success, status, [message], keep). */
    public void sendPluginResult(PluginResult result, String callbackId) {
        results.put(callbackId, result);
        boolean success = result.getStatus() <= PluginResult.Status.OK.ordinal();
        // keep is always false, so cordova.js drops the callback after the first result; Cordova
        // sends the result's keepCallback instead.
        final String js = "cordova.callbackFromNative(" + org.json.JSONObject.quote(callbackId) + "," + success + ","
                + result.getStatus() + ",[" + result.getMessage() + "],false);";
        cordova.getActivity().runOnUiThread(new Runnable() {
            public void run() {
                evaluateJavascript(js, null);
            }
        });
    }
}
