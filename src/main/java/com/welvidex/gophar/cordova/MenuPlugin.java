/*
 * Sends the page's menu actions on to the host activity when it is a CordovaActivity, and answers
 * with CODE_SYSTEM_ERROR when it is not. View changes are posted with runOnUiThread so they run on
 * the UI thread. The callback is kept in a field so that showCustomBtn, called after dispatch, can
 * still report a parameter error.
 */
package com.welvidex.gophar.cordova;

import com.welvidex.cordova.CallbackContext;
import com.welvidex.cordova.CordovaArgs;
import com.welvidex.cordova.CordovaPlugin;
import com.welvidex.gophar.ui.common.CordovaActivity;

/**
 * 控制系统菜单
 *
 *
 */
public class MenuPlugin extends CordovaPlugin {
    /**
     * Holds the callback from the latest execute call, so a later action replaces the one that
     * showCustomBtn reports to.
     */
    private CallbackContext callbackContext;

    @Override
    public boolean execute(String action, CordovaArgs args, final CallbackContext callbackContext) {
        this.callbackContext = callbackContext;

        // "show" does nothing except acknowledge success.
        if (action.equals("show")) {
            //显示菜单
            callbackContext.success();
            return true;
        } else if (action.equals("showShare")) { //显示／隐藏分享按钮
            if (cordova.getActivity() instanceof CordovaActivity) {
                // The flag is read into a final local before the runnable is built, so the posted
                // code captures the value passed in this call.
                final boolean isShowShare = args.optBoolean(0);
                final CordovaActivity activity = (CordovaActivity) cordova.getActivity();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.setShareMenuVisible(isShowShare);
                    }
                });
            } else {
                // The action was recognised, so the branch still returns true after reporting the
                // error.
                callbackContext.error(CordovaErrorCode.CODE_SYSTEM_ERROR);
            }
            return true;
        } else if (action.equals("showHelp")) { //显示帮助
            if (cordova.getActivity() instanceof CordovaActivity) {
                final CordovaActivity activity = (CordovaActivity) cordova.getActivity();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Calls the activity's showNotFound for "showHelp", on the UI thread.
                        activity.showNotFound();
                    }
                });
            } else {
                callbackContext.error(CordovaErrorCode.CODE_SYSTEM_ERROR);
            }
            return true;
        } else if (action.equals("showCustomBtn")) { //显示自定义按钮

            showCustomBtn(args);

            return true;

        }

        // Returning false tells Cordova the action name is not handled.
        return false;

    }

    private void showCustomBtn(CordovaArgs args) {
        try {
            // Argument 0 is the click URL and argument 1 the icon URL. A failure reading them, or
            // a ClassCastException from a host that is not a CordovaActivity, is caught and
            // reported as CODE_PARAMS_ERROR.
            String clickUrl = args.getString(0);
            String iconUrl = args.getString(1);
            ( (CordovaActivity)cordova.getActivity()).showError(clickUrl, iconUrl);
        } catch (Exception e) {
            callbackContext.error(CordovaErrorCode.CODE_PARAMS_ERROR);
        }



    }
}
