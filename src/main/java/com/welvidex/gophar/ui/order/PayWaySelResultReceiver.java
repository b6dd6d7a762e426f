/*
 * Turns a broadcast payment result code into actions on the pay-way selection screen. A missing
 * result_code defaults to 1 and, like any positive code or a negative other than -1, is ignored.
 */
package com.welvidex.gophar.ui.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 功能：接收微信支付结果
 */
class PayWaySelResultReceiver extends BroadcastReceiver {
    final PayWaySelActivity activity;

    PayWaySelResultReceiver(PayWaySelActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onReceive(Context context, Intent data) {
        int result = data.getIntExtra("result_code", 1);
        if (result <= 0) {
            // Code 0 starts the wait task unless commitTask already holds one, so repeated
            // broadcasts don't start a second.
            if (result == 0) {
                if (activity.commitTask == null) {
                    activity.commitTask = activity.startWaitTask();
                }
            }else if (result == -1) {
                activity.toastShortInfo("调起微信失败...请重试");
            }
        }
    }
}
