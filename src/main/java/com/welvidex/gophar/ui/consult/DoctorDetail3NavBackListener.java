/*
 * Finishes the detail activity held by the scroll listener when the navigation back view is
 * clicked.
 */
package com.welvidex.gophar.ui.consult;

import android.view.View;

class DoctorDetail3NavBackListener implements View.OnClickListener
{
	final DoctorDetailActivity3.DoctorScrollListener activity;

	DoctorDetail3NavBackListener(DoctorDetailActivity3.DoctorScrollListener activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.activity.finish();
	}
}
