/*
 * When the popup window closes, disables leftArrow and enables rightArrow, so every reopening
 * starts from that arrow state.
 */
package com.welvidex.gophar.ui.consult;

import android.widget.PopupWindow;

class DoctorDetail3PopupDismissListener implements PopupWindow.OnDismissListener
{
	final DoctorDetailActivity3 activity;

	DoctorDetail3PopupDismissListener(DoctorDetailActivity3 activity)
	{
		this.activity = activity;
	}

	@Override
	public void onDismiss()
	{
		activity.leftArrow.setEnabled(false);
		activity.rightArrow.setEnabled(true);
	}
}
