/*
 * Handles the "start" action by reading a URL from the first argument and passing it to a
 * CordovaActivity host's startDownload. An empty or unreadable URL gives the parameter error code.
 */
package com.welvidex.gophar.cordova;

import android.text.TextUtils;

import com.welvidex.cordova.CallbackContext;
import com.welvidex.cordova.CordovaArgs;
import com.welvidex.cordova.CordovaPlugin;
import com.welvidex.gophar.ui.common.CordovaActivity;

public class DownLoadPlugin extends CordovaPlugin {
    CallbackContext callbackContext;

    @Override
    public boolean execute(String action, CordovaArgs args, CallbackContext callbackContext) {
        this.callbackContext = callbackContext;
        if (action.equals("start")) {
            downLoad(args);
            return true;
        } else {
            return false;
        }
    }

    private void downLoad(CordovaArgs args) {
        // Starts as null, so a failed read falls into the empty-URL branch below and no download
        // is attempted.
        String url = null;
        try {
            url = args.getString(0);
        } catch (Exception e) {
            callbackContext.error(CordovaErrorCode.CODE_PARAMS_ERROR);
        }

        if (TextUtils.isEmpty(url)) {
            callbackContext.error(CordovaErrorCode.CODE_PARAMS_ERROR);
        } else {
            if (cordova.getActivity() instanceof CordovaActivity) {
                ((CordovaActivity) cordova.getActivity()).startDownload(url);
                // Success only means the URL was handed to the activity, not that the download
                // finished.
                callbackContext.success();
            }
        }
    }

}
