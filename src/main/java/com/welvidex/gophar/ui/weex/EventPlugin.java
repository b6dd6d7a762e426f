/*
 * Passes a URL from the weex page to UrlDispatcher with the instance's context; the page gets no
 * callback or result.
 */
package com.welvidex.gophar.ui.weex;

import com.welvidex.gophar.util.UrlDispatcher;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

/**
 * weex页面的事件：打开链接
 */
public class EventPlugin extends WXModule {
    @WXModuleAnno(runOnUIThread = true)
    public void openURL(String url) {
        UrlDispatcher.dispatch(mWXSDKInstance.getContext(), url);
    }
}
