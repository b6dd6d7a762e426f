/*
 * Finishes the detail activity held by the scroll listener when the title bar back view is
 * clicked.
 */
package com.welvidex.gophar.ui.consult;

import android.view.View;

class DoctorDetail2TitleBackListener implements View.OnClickListener
{
	final DoctorDetailActivity2.DoctorScrollListener activity;

	DoctorDetail2TitleBackListener(DoctorDetailActivity2.DoctorScrollListener activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.activity.finish();
	}
}
