/*
 * On the close button, finishes the success screen with RESULT_OK and an empty result intent, so
 * the caller receives a non-null data intent with no extras.
 */
package com.welvidex.gophar.ui.order;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * 功能：提交成功界面-为关闭按钮添加响应
 */
class SuccessCloseListener implements View.OnClickListener {
    final SuccessActivity activity;
    SuccessCloseListener(SuccessActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View arg0) {
        Intent data = new Intent();
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
}
