/*
 * Leaves the detail screen by finishing its activity when the title bar's left button is tapped.
 */
package com.welvidex.gophar.ui.mycenter;

import com.welvidex.gophar.ui.common.TitleView;

/**
 * 处方详情界面，标题栏左侧按钮对应的侦听函数
 */
class RecommendDetailTitleListener implements TitleView.OnLeftClickListener {
    final RecommendDetailActivity activity;

    RecommendDetailTitleListener(RecommendDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        activity.finish();
    }
}
