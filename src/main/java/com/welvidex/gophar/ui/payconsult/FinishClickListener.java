/*
 * View click listener that finishes the PayServiceActivity it was built with.
 */
package com.welvidex.gophar.ui.payconsult;

import android.view.View;

/** 关闭页面的点击监听器 */
class FinishClickListener implements View.OnClickListener {

	final PayServiceActivity activity;

	FinishClickListener(PayServiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
