/*
 * Finishes the add-record screen without saving when the title bar's left button is tapped.
 */
package com.welvidex.gophar.ui.health;

import com.welvidex.gophar.ui.common.TitleView;

/**
 * 返回监听器。
 */
class AddHealthDocBackListener implements TitleView.OnLeftClickListener {
    final AddHealthDocActivity activity;

    /**
     * 构造方法。
     */
    AddHealthDocBackListener(AddHealthDocActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        activity.finish();
    }
}
