/*
 * Calls ApplyBackActivity.closeSoftKeys whenever the watched view loses focus; gaining focus is
 * ignored.
 */
package com.welvidex.gophar.ui.payconsult;

import android.view.View;

/** 自填问题输入框的焦点监听器：失去焦点时收起键盘 */
class ProblemFocusListener implements View.OnFocusChangeListener {

	final ApplyBackActivity activity;

	ProblemFocusListener(ApplyBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus) {
			activity.closeSoftKeys();
		}
	}
}
