/*
 * Handles a button of the delete confirmation dialog by simply dismissing it, leaving the address
 * list and any tasks unchanged.
 */
package com.welvidex.gophar.ui.order;

import android.content.DialogInterface;

/**
 * 功能：删除收献人列表项取消事件监听器
 */
class ReceiptAddressDismissListener implements DialogInterface.OnClickListener {
    final SelectReceiptAddressActivity activity;

    ReceiptAddressDismissListener(SelectReceiptAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        arg0.dismiss();
    }
}
