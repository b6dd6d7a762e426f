/*
 * Closes the owning measure activity by calling finish when the title bar's left button is tapped.
 */
package com.welvidex.gophar.ui.measure;

import com.welvidex.gophar.ui.common.TitleView;

class BackClickListener2 implements TitleView.OnLeftClickListener{
	final MeasuredActivity activity;
	
	BackClickListener2(MeasuredActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick() {
		activity.finish();
	}

}
