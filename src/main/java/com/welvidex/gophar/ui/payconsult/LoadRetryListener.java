/*
 * Retry handler for the service detail load view. It starts a new detail load only when none is
 * running, and keeps the returned task in detailTask.
 */
package com.welvidex.gophar.ui.payconsult;

import com.welvidex.widget.LoadView;

/** 错误视图的点击监听器：重新加载服务详情 */
class LoadRetryListener implements LoadView.OnBtnClickListener {

	final ServiceDetailActivity activity;

	LoadRetryListener(ServiceDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onBtnClick() {
		if (null == activity.detailTask) {
			activity.detailTask = activity.startLoadDetail();
		}
	}
}
