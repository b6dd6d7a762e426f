/*
 * Dialog button handler that only dismisses the clicked dialog; onClick never reads the stored
 * activity.
 */
package com.welvidex.gophar.ui.order;

import android.content.DialogInterface;

/**
 * 对话框点击关闭事件
 *
 */
class DismissListener implements DialogInterface.OnClickListener {

    final DrugToBuyActivity activity;

    /**
     * 创建实例
     */
    DismissListener(DrugToBuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
