/*
 * Handles the left button of the title bar on the message detail screen by finishing
 * WebActionActivity, which closes the page.
 */
package com.welvidex.gophar.ui.message;

import com.welvidex.gophar.ui.common.TitleView;

/**
 * Title上返回的点击事件
 */
class BackClickListener implements TitleView.OnLeftClickListener {

    final WebActionActivity activity;

    BackClickListener(WebActionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        activity.finish();
    }
}
