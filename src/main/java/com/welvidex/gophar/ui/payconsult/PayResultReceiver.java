/*
 * Handles a payment result broadcast. A result_code of 0 starts waitAndLoad. Any other code,
 * including a missing extra (which defaults to 1), reloads the order. Each start is skipped while
 * its task field is set.
 */
package com.welvidex.gophar.ui.payconsult;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 支付消息接收器
 */
class PayResultReceiver extends BroadcastReceiver {

	final PayServiceActivity activity;

	PayResultReceiver(PayServiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		int errCode = intent.getIntExtra("result_code", 1);
		if (errCode == 0) {
			if (null == activity.unusedTask) {
				activity.unusedTask = activity.waitAndLoad();
			}
		} else if (null == activity.orderLoadTask) {
			activity.orderLoadTask = activity.loadOrder();
		}
	}
}
