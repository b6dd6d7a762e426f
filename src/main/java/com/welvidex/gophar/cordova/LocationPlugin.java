/*
 * Gives the web side location data in two ways. "getHistory" answers at once from the stored
 * longitude, latitude, address and update time. "start" registers the host's location receiver and
 * starts its locate service on the UI thread, and the fix arrives later through onLocal. Both
 * actions need a BaseActivity host, and other hosts get error codes. onDestroy unregisters the
 * receiver.
 */
package com.welvidex.gophar.cordova;

import com.welvidex.cordova.CallbackContext;
import com.welvidex.cordova.CordovaArgs;
import com.welvidex.cordova.CordovaInterface;
import com.welvidex.cordova.CordovaPlugin;
import com.welvidex.gophar.ui.common.BaseActivity;
import com.welvidex.gophar.util.LocationStore;

import org.json.JSONObject;

/**
 * 获取当前地址
 */
public class LocationPlugin extends CordovaPlugin {

    /**
     * Shared between execute and onLocal, so a fix delivered through onLocal answers the most
     * recent call.
     */
    private CallbackContext callbackContext;

    @Override
    public boolean execute(String action, CordovaArgs args, CallbackContext callbackContext) {
        this.callbackContext = callbackContext;
        if (action.equals("start")) {
            start();
        } else if (action.equals("getHistory")) {
            getHistory();
        } else {
            return false;
        }
        return true;
    }

    private void start() {
        // A host that is not a CordovaInterface gets CODE_SYSTEM_ERROR. One that is a
        // CordovaInterface but not a BaseActivity gets CODE_FAIL.
        if (cordova.getActivity() instanceof CordovaInterface) {
            ((CordovaInterface) cordova.getActivity()).setActivityResultCallback(this);
            if (cordova.getActivity() instanceof BaseActivity) {
                startLocation((BaseActivity) cordova.getActivity());
            } else {
                callbackContext.error(CordovaErrorCode.CODE_FAIL);
            }
        } else {
            callbackContext.error(CordovaErrorCode.CODE_SYSTEM_ERROR);
        }
    }

    private void getHistory() {
        if (cordova.getActivity() instanceof BaseActivity) {
            LocationStore locationStore = ((BaseActivity) cordova.getActivity()).getMyApplication().getSettingsStore();
            JSONObject object = new JSONObject();
            try {
                object.put("longitude", locationStore.getLongitude());
                object.put("latitude", locationStore.getLatitude());
                object.put("address", locationStore.getAddress());
                object.put("time", locationStore.getLastUpdateTime());
                callbackContext.success(object);
            } catch (Exception e) {
                callbackContext.error(CordovaErrorCode.CODE_SYSTEM_ERROR);
            }
        } else {
            callbackContext.error(CordovaErrorCode.CODE_SYSTEM_ERROR);
        }
    }

    private void startLocation(final BaseActivity activity) {
        // Posted to the UI thread because Cordova may call execute off the UI thread.
        cordova.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Registering before the service starts lets the receiver catch a result sent as
                // soon as the service runs.
                activity.registerLocateReceiver();
                activity.startLocateService();
            }
        });
    }

    /**
     * Called from outside this class with a location fix. It builds the same keys as getHistory
     * except time, then completes the stored callback.
     */
    public void onLocal(double dbLongitude, double dbLatitude, String strAddress) {
        JSONObject object = new JSONObject();
        try {
            object.put("longitude", dbLongitude);
            object.put("latitude", dbLatitude);
            object.put("address", strAddress);
        } catch (Exception e) {
            callbackContext.error(CordovaErrorCode.CODE_SYSTEM_ERROR);
            return;
        }
        callbackContext.success(object);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (cordova.getActivity() instanceof BaseActivity) {
            ((BaseActivity) cordova.getActivity()).unregisterLocateReceiver();
        }
    }
}
