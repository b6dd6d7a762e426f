// Stands in for Apache Cordova Android 3.7's CordovaPlugin (renamed com.welvidex.cordova, not served): the base of a plugin.
package com.welvidex.cordova;

import android.content.Intent;

import org.json.JSONArray;
import org.json.JSONException;

public class CordovaPlugin {
    public CordovaWebView webView;
    public CordovaInterface cordova;

    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        this.cordova = cordova;
        this.webView = webView;
    }

    public boolean execute(String action, String rawArgs, CallbackContext callbackContext) throws JSONException {
        // Goes straight to the CordovaArgs overload; Cordova's JSONArray overload of execute is
        // not here.
        return execute(action, new CordovaArgs(new JSONArray(rawArgs)), callbackContext);
    }

    public boolean execute(String action, CordovaArgs args, CallbackContext callbackContext) throws JSONException {
        return false;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }

    public void onDestroy() {
    }
}
