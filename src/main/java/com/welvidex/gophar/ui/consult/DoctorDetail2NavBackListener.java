package com.welvidex.gophar.ui.consult;

import android.view.View;

/**
 * Closes the activity held by the given scroll listener.
 */
class DoctorDetail2NavBackListener implements View.OnClickListener
{
	final DoctorDetailActivity2.DoctorScrollListener activity;

	DoctorDetail2NavBackListener(DoctorDetailActivity2.DoctorScrollListener activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.activity.finish();
	}
}
