/*
 * Closes the about screen by finishing the activity given at construction whenever the title bar's
 * left button is tapped.
 */
package com.welvidex.gophar.ui.mycenter;

import com.welvidex.gophar.ui.common.TitleView;

/**
 * 关于我们界面返回按钮监听器
 */
class AboutBackListener implements TitleView.OnLeftClickListener {
    /**
     * 响应事件对应的关于我们界面
     */
    final AboutActivity activity;

    /**
     * 创建关于我们界面返回按钮监听器对象
     *
     * @param activity
     *            界面对象
     */
    AboutBackListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        activity.finish();
    }
}
