// Stands in for the Weex SDK's WXComponent (com.taobao.weex.ui.component, not served): the type of a component registered with WXSDKEngine.
package com.taobao.weex.ui.component;

public abstract class WXComponent {
}
