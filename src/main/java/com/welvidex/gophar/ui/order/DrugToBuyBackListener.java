/*
 * Closes the drugs-to-buy screen when the title bar's left button is clicked, by finishing the
 * activity.
 */
package com.welvidex.gophar.ui.order;

import com.welvidex.gophar.ui.common.TitleView;

/**
 * 功能：待购药物界面－－为返回按钮添加响应
 */
class DrugToBuyBackListener implements TitleView.OnLeftClickListener {
    final DrugToBuyActivity activity;
    DrugToBuyBackListener(DrugToBuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        activity.finish();
    }
}
