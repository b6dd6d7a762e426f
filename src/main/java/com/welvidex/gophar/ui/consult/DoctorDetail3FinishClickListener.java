/*
 * Click handler that simply finishes DoctorDetailActivity3, with no result set and no tasks
 * cancelled.
 */
package com.welvidex.gophar.ui.consult;

import android.view.View;

class DoctorDetail3FinishClickListener implements View.OnClickListener
{
	final DoctorDetailActivity3 activity;

	DoctorDetail3FinishClickListener(DoctorDetailActivity3 activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View view)
	{
		activity.finish();
	}
}
