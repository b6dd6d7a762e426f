/*
 * Dialog button handler that only dismisses the dialog it was clicked in; onClick never reads the
 * stored activity.
 */
package com.welvidex.gophar.ui.order;

import android.content.DialogInterface;

/**
 * 关闭对话框的监听器
 *
 */
class DismissDialogListener implements
        android.content.DialogInterface.OnClickListener {

    final OrderDetail_0_Activity activity;

    /**
     * 创建监听器
     */
    DismissDialogListener(OrderDetail_0_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
