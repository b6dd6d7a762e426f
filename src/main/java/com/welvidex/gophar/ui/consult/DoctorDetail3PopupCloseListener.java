/*
 * Click handler on a close view that dismisses the activity's timePopup window.
 */
package com.welvidex.gophar.ui.consult;

import android.view.View;

class DoctorDetail3PopupCloseListener implements View.OnClickListener
{
	final DoctorDetailActivity3 activity;

	DoctorDetail3PopupCloseListener(DoctorDetailActivity3 activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.timePopup.dismiss();
	}
}
