/*
 * Finishes the recipient selection screen when its back view is clicked, without setting a result.
 */
package com.welvidex.gophar.ui.order;

import android.view.View;

/**
 * 功能：选择收件人界面－－为返回按钮添加响应
 */
class ReceiptAddressBackListener implements View.OnClickListener {
    final SelectReceiptAddressActivity activity;

    ReceiptAddressBackListener(SelectReceiptAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        activity.finish();
    }
}
