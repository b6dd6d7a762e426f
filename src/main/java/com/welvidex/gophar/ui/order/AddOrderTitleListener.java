/*
 * Closes the add-order screen when the title bar's left image is tapped.
 */
package com.welvidex.gophar.ui.order;

import com.welvidex.gophar.ui.common.TitleView;

class AddOrderTitleListener implements TitleView.OnLeftClickListener
{
	final AddOrderActivity activity;

	AddOrderTitleListener(AddOrderActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick()
	{
		activity.finish();
	}
}
