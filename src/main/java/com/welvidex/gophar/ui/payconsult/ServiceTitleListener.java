/*
 * Closes the purchase page when the title bar's left button is tapped, by finishing the
 * ServiceDetailActivity it was built with.
 */
package com.welvidex.gophar.ui.payconsult;

import com.welvidex.gophar.ui.common.TitleView;

/** 购买服务页导航栏的左键监听器 */
class ServiceTitleListener implements TitleView.OnLeftClickListener {

	final ServiceDetailActivity activity;

	ServiceTitleListener(ServiceDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick() {
		activity.finish();
	}
}
