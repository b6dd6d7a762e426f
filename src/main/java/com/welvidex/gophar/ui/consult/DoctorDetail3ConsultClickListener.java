/*
 * Starts a realtime consult only when the doctor's schedule is enabled; otherwise the click does
 * nothing.
 */
package com.welvidex.gophar.ui.consult;

import android.view.View;

class DoctorDetail3ConsultClickListener implements View.OnClickListener
{
	final DoctorDetailActivity3 activity;

	DoctorDetail3ConsultClickListener(DoctorDetailActivity3 activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View view)
	{
		if(activity.doctorInfo.isScheduEnabled())
		{
			activity.startRealtimeConsult();
		}
	}
}
