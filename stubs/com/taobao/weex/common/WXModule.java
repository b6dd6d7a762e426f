// Stands in for the Weex SDK's WXModule (com.taobao.weex.common, not served): the base of a module, given its page.
package com.taobao.weex.common;

import com.taobao.weex.WXSDKInstance;

public abstract class WXModule {
    public WXSDKInstance mWXSDKInstance;
}
