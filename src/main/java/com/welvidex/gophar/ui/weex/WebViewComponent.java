package com.welvidex.gophar.ui.weex;

import com.taobao.weex.ui.component.WXComponent;

/**
 * weex页面中的web组件
 */
public class WebViewComponent extends WXComponent {
}
