/*
 * Gives weex pages navigation: push hands the message's url to UrlDispatcher and answers
 * resultCode 0, while pop finishes the hosting activity.
 */
package com.welvidex.gophar.ui.weex;

import android.app.Activity;

import com.welvidex.gophar.util.UrlDispatcher;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

import org.json.JSONObject;

/**
 * 页面导航：打开新页面（网页、weex页面、应用内链接）或关闭当前页面
 */
public class NavigatorPlugin extends WXModule {
    @WXModuleAnno(runOnUIThread = true)
    public void push(String message, JSCallback callback) {
        try {
            // A message without a url key throws before dispatch, so no page opens and the
            // callback is not invoked.
            UrlDispatcher.dispatch(mWXSDKInstance.getContext(), new JSONObject(message).getString("url"));
            callback.invoke(new JSONObject().put("resultCode", 0).toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @WXModuleAnno(runOnUIThread = true)
    public void pop(String message, JSCallback callback) {
        // pop never invokes its callback, and it does nothing when the context is not an Activity.
        if (mWXSDKInstance.getContext() instanceof Activity) {
            ((Activity) mWXSDKInstance.getContext()).finish();
        }
    }
}
