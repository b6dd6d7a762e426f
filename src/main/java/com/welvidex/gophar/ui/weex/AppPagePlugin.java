/*
 * Lets a weex page open a native activity by its class name. The params object is copied into
 * intent extras, and the page gets resultCode 0 once startActivity returns.
 */
package com.welvidex.gophar.ui.weex;

import android.content.Intent;

import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * 打开应用内页面：page 为页面类名，params 为页面参数
 */
public class AppPagePlugin extends WXModule {
    @WXModuleAnno(runOnUIThread = true)
    public void open(String message, JSCallback callback) {
        try {
            JSONObject json = new JSONObject(message);
            // A missing page key throws here, so nothing opens and the callback is never invoked;
            // every exception is only printed.
            Intent intent = new Intent().setClassName(mWXSDKInstance.getContext(), json.getString("page"));
            JSONObject params = json.optJSONObject("params");
            if (params != null) {
                for (Iterator<String> keys = params.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    Object value = params.get(key);
                    // Integer or Long values become long extras, and anything else goes through
                    // getString. For example, {"id":5,"ok":true} gives id as 5L and ok as "true".
                    if (value instanceof Integer || value instanceof Long)
                        intent.putExtra(key, params.getLong(key));
                    else
                        intent.putExtra(key, params.getString(key));
                }
            }
            mWXSDKInstance.getContext().startActivity(intent);
            callback.invoke(new JSONObject().put("resultCode", 0).toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
