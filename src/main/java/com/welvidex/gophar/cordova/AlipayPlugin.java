/*
 * Handles the "pay" action from the web layer. It reads an order id, an amount and a description
 * from the call arguments, and rejects empty or zero values with the parameter error code.
 * Otherwise it asks the hosting activity's app client to build a payment string, which is then
 * shown as a toast. Any other action name returns false, which tells the bridge the action was not
 * handled.
 */
package com.welvidex.gophar.cordova;

import android.text.TextUtils;

import com.welvidex.cordova.CallbackContext;
import com.welvidex.cordova.CordovaArgs;
import com.welvidex.cordova.CordovaPlugin;
import com.welvidex.gophar.ui.common.CordovaActivity;

public class AlipayPlugin extends CordovaPlugin {
    private CordovaActivity activity;
    private CallbackContext callbackContext;

    @Override
    public boolean execute(String action, CordovaArgs args, CallbackContext callbackContext) {
        this.activity = (CordovaActivity) cordova.getActivity();
        this.callbackContext = callbackContext;
        if (action.equals("pay")) {
            pay(args);
            return true;
        } else {
            return false;
        }
    }

    private void pay(CordovaArgs args) {
        try {
            String orderId = args.getString(0);
            double orderMoney = args.getDouble(1);
            String body = args.getString(2);
            // Only an amount of exactly 0 is rejected, so for example 0.01 passes this check.
            if (TextUtils.isEmpty(orderId) || orderMoney == 0 || TextUtils.isEmpty(body)) {
                callbackContext.error(CordovaErrorCode.CODE_PARAMS_ERROR);
            } else {
                callbackContext.success();
                String payInfo = activity.getAppClient().buildAlipayUrl(orderId, orderMoney, body);
                activity.showToast(payInfo);
            }
        } catch (Exception e) {
            // Catches missing or mistyped arguments from the get calls as well as failures while
            // building the payment string.
            callbackContext.error(CordovaErrorCode.CODE_SYSTEM_ERROR);
        }

    }
}
