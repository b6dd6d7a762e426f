/*
 * Retry button of the load view: starts loadOrder and stores it in orderLoadTask, unless a task is
 * already held there.
 */
package com.welvidex.gophar.ui.payconsult;

import com.welvidex.widget.LoadView;

/** 错误视图的点击监听器 */
class RetryClickListener implements LoadView.OnBtnClickListener {

	final PayServiceActivity activity;

	RetryClickListener(PayServiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onBtnClick() {
		if (null == activity.orderLoadTask) {
			activity.orderLoadTask = activity.loadOrder();
		}
	}
}
