/*
 * On the title bar's back button, reports RESULT_OK to the screen that started the success screen
 * and then finishes it.
 */
package com.welvidex.gophar.ui.order;

import android.app.Activity;

import com.welvidex.gophar.ui.common.TitleView;

/**
 * 功能：提交成功界面-为返回按钮添加响应
 */
class SuccessBackListener implements TitleView.OnLeftClickListener {
    final SuccessActivity activity;

    SuccessBackListener(SuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
