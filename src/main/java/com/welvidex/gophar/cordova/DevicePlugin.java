/*
 * Answers the "getInfo" action with a JSON object describing the device and the app. The object
 * holds the device id from DeviceIdHelper, hardware and model, the OS release, a fixed version
 * string, the host's channel code, the OS type and a fixed app id. It works only with a
 * BaseActivity host. For any other host, or if building the object throws, the callback gets
 * CODE_FAIL.
 */
package com.welvidex.gophar.cordova;

import android.os.Build;

import com.welvidex.cordova.CallbackContext;
import com.welvidex.cordova.CordovaPlugin;
import com.welvidex.gophar.ui.common.BaseActivity;
import com.welvidex.gophar.util.DeviceIdHelper;

import org.json.JSONObject;

/**
 * 设备信息
 */
public class DevicePlugin extends CordovaPlugin {
    CallbackContext callbackContext;

    @Override
    public boolean execute(String action, String args, CallbackContext callbackContext) {
        if (action.equals("getInfo")) {
            this.callbackContext = callbackContext;
            getInfo();
            return true;
        } else {
            return false;
        }
    }

    private void getInfo() {
        if (cordova.getActivity() instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) cordova.getActivity();
            try {
                String imei = DeviceIdHelper.getDeviceId2(activity);
                String channel = activity.getChannelCode();
                JSONObject object = new JSONObject();
                object.put("imei", imei);
                object.put("deviceType", getDeviceType());
                object.put("sysVersion", getOsVersion());
                object.put("version", "2.11.14.0401");
                object.put("channel", channel);
                object.put("osType","android");
                object.put("appId","com.welvidex.zunyiyun");
                callbackContext.success(object);
            } catch (Exception e) {
                callbackContext.error(CordovaErrorCode.CODE_FAIL);
            }
        } else {
            callbackContext.error(CordovaErrorCode.CODE_FAIL);
        }
    }


    private String getDeviceType() {
        // Joins the two build fields with a space, so hardware "hw1" and model "m2" give "hw1 m2".
        return Build.HARDWARE + " " + Build.MODEL;
    }

    private String getOsVersion() {
        return Build.VERSION.RELEASE;
    }


}
