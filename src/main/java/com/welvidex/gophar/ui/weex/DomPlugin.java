/*
 * Sets the title of the page hosting the weex instance; if the instance's context is not an
 * Activity, the call does nothing.
 */
package com.welvidex.gophar.ui.weex;

import android.app.Activity;

import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

/**
 * 页面外观：设置标题
 */
public class DomPlugin extends WXModule {
    @WXModuleAnno(runOnUIThread = true)
    public void setTitle(String title) {
        if (mWXSDKInstance.getContext() instanceof Activity) {
            ((Activity) mWXSDKInstance.getContext()).setTitle(title);
        }
    }
}
