/*
 * Builds a bare page with an empty FrameLayout as content and a WXSDKInstance bound to this
 * activity as its context. The title is the intent's data string, which is null when the intent
 * carries no data.
 */
package com.welvidex.gophar.ui.weex;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.taobao.weex.WXSDKInstance;
import com.welvidex.gophar.ui.common.BaseActivity;

/**
 * Weex 页面：以 ACTION_VIEW 和类别 action_weex 打开页面地址，页面调用的模块以本页为上下文
 */
public class WeexPageActivity extends BaseActivity {
    WXSDKInstance instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
        instance = new WXSDKInstance(this);
        setTitle(getIntent().getDataString());
    }
}
