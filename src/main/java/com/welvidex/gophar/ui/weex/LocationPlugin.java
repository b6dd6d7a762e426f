/*
 * Answers the weex page with the last stored location, read from the application's LocationStore,
 * rather than with a fresh fix.
 */
package com.welvidex.gophar.ui.weex;

import com.welvidex.gophar.MyApplication;
import com.welvidex.gophar.util.LocationStore;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

import org.json.JSONObject;

/**
 * 获取当前位置（最近一次定位结果）
 */
public class LocationPlugin extends WXModule {
    @WXModuleAnno(runOnUIThread = true)
    public void getLocation(String message, JSCallback callback) {
        LocationStore locationStore = ((MyApplication) mWXSDKInstance.getContext().getApplicationContext()).getSettingsStore();
        try {
            JSONObject jsonRet = new JSONObject();
            JSONObject result = new JSONObject();
            result.put("longitude", locationStore.getLongitude());
            result.put("latitude", locationStore.getLatitude());
            result.put("address", locationStore.getAddress());
            result.put("time", locationStore.getLastUpdateTime());
            // resultCode is 0 when the store reports a valid location and 1 otherwise; the result
            // object with the stored values is sent in both cases.
            jsonRet.put("resultCode", locationStore.isLocationValid() ? 0 : 1);
            jsonRet.put("result", result);
            callback.invoke(jsonRet.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
