/*
 * Left button of the refund page title bar; a click finishes the ApplyBackActivity it was given.
 */
package com.welvidex.gophar.ui.payconsult;

import com.welvidex.gophar.ui.common.TitleView;

/** 申请退款页导航栏的左键监听器 */
class ApplyBackTitleListener implements TitleView.OnLeftClickListener {

	final ApplyBackActivity activity;

	ApplyBackTitleListener(ApplyBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick() {
		activity.finish();
	}
}
