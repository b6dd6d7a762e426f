// Stands in for Apache Cordova Android 3.7's CallbackContext (renamed com.welvidex.cordova, not served): answers one exec call, once.
package com.welvidex.cordova;

import android.util.Log;

public class CallbackContext {
    private final String callbackId;
    private final CordovaWebView webView;
    private boolean finished;

    public CallbackContext(String callbackId, CordovaWebView webView) {
        this.callbackId = callbackId;
        this.webView = webView;
    }

    public void sendPluginResult(PluginResult pluginResult) {
        synchronized (this) {
            if (finished) {
                Log.w("CallbackContext", "Attempted to send a second callback for ID: " + callbackId);
                return;
            }
            // Ends on any result, where Cordova stays open for keepCallback results.
            finished = true;
        }
        webView.sendPluginResult(pluginResult, callbackId);
    }

    public void success() {
        success("OK");
    }

    /** A String, int, JSONObject or JSONArray. */
    public void success(Object message) {
        sendPluginResult(new PluginResult(PluginResult.Status.OK, message));
    }

    public void error(int message) {
        sendPluginResult(new PluginResult(PluginResult.Status.ERROR, message));
    }
}
