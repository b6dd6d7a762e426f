/*
 * Receives cancellation of a dialog on the pay-way selection screen and takes no action in
 * response.
 */
package com.welvidex.gophar.ui.order;

import android.content.DialogInterface;

/**
 * 功能：PayWaySelActivity取消事件监听器
 */
class PayWaySelCancelListener implements DialogInterface.OnCancelListener {
    final PayWaySelActivity activity;
    PayWaySelCancelListener(PayWaySelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface arg0) {

    }
}
