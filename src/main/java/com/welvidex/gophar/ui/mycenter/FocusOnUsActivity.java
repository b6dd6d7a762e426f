/*
 * Shows follow-us information. A tap on the weixin text goes to FocusOnUsCopyListener with the
 * system clipboard, a tap on the weibo text goes to FocusOnUsWeiboListener, and the title's back
 * image finishes the screen.
 */
package com.welvidex.gophar.ui.mycenter;

import android.os.Bundle;
import android.content.ClipboardManager;

import com.welvidex.gophar.ui.common.BaseActivity;
import com.welvidex.gophar.ui.common.TitleView;
import com.welvidex.zunyiyun.R;

/**
 * 关注我们
 */
public class FocusOnUsActivity extends BaseActivity implements TitleView.OnLeftClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isInitialized()) {
            return;
        }
        setContentView(R.layout.mycenter_focus_on_us_activity);
        ((TitleView) findViewById(R.id.title_bar)).setTitleWithLeftImage("关注我们", this);
        // The clipboard service is looked up here and handed to the listener.
        findViewById(R.id.txt_weixin).setOnClickListener(
                new FocusOnUsCopyListener(this, (ClipboardManager) getSystemService(CLIPBOARD_SERVICE)));
        findViewById(R.id.txt_weibo).setOnClickListener(new FocusOnUsWeiboListener(this));
    }

    @Override
    public void onClick() {
        finish();
    }
}
