/*
 * After each edit, stores the trimmed text in ApplyBackActivity.problemType and enables the commit
 * button only when that text is not empty.
 */
package com.welvidex.gophar.ui.payconsult;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/** 自填问题的输入监听：内容即退款原因，非空才可提交 */
class ProblemTextWatcher implements TextWatcher {

	final ApplyBackActivity activity;

	ProblemTextWatcher(ApplyBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Trimming makes input of only spaces count as empty, so the button stays disabled.
		activity.problemType = s.toString().trim();
		activity.commitButton.setEnabled(!TextUtils.isEmpty(activity.problemType));
	}
}
