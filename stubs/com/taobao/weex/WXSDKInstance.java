// Stands in for the Weex SDK's WXSDKInstance (com.taobao.weex, not served): one Weex page, its context, its modules and what their callbacks handed back.
package com.taobao.weex;

import android.content.Context;

import com.taobao.weex.common.WXModule;

import java.util.HashMap;
import java.util.Map;

public class WXSDKInstance {
    private final Context context;
    final Map<String, WXModule> modules = new HashMap<>();
    /** The latest data each JSCallback handed back to the page, by the callback id the page passed. */
    public final Map<String, Object> callbackResults = new HashMap<>();

    public WXSDKInstance(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
