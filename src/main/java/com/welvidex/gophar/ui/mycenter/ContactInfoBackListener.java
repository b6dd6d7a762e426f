/*
 * Finishes the contact-us screen given at construction when the title bar's left button is tapped.
 */
package com.welvidex.gophar.ui.mycenter;

import com.welvidex.gophar.ui.common.TitleView;

/**
 * 联系我们界面BACK监听器
 */
class ContactInfoBackListener implements TitleView.OnLeftClickListener {
    /**
     * 要响应事件的界面
     */
    final ContactInfoActivity activity;

    /**
     * 创建联系我们界面back监听器
     *
     * @param activity
     *            界面
     */
    ContactInfoBackListener(ContactInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        activity.finish();
    }
}
