/*
 * Closes the recommendation screen by finishing its activity when the title bar's left button is
 * tapped.
 */
package com.welvidex.gophar.ui.mycenter;

import com.welvidex.gophar.ui.common.TitleView;

/**
 * 标题上左边按钮对应的监听函数
 */
class RecommendTitleListener implements TitleView.OnLeftClickListener {
    final RecommendActivity activity;

    RecommendTitleListener(RecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        activity.finish();
    }
}
