/*
 * Finishes the picture editing screen when the title bar's left button is tapped.
 */
package com.welvidex.gophar.ui.health;

import com.welvidex.gophar.ui.common.TitleView;

/**
 * 返回监听器。
 */
class PicEditBackListener implements TitleView.OnLeftClickListener {
    final PicEditActivity activity;

    /**
     * 构造方法。
     */
    PicEditBackListener(PicEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        activity.finish();
    }
}
