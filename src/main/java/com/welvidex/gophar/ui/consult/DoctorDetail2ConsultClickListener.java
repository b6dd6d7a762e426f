/*
 * Consult button handler: when serviceStatus is 2 it shows the offline dialog with action 1
 * instead of starting the video consult directly.
 */
package com.welvidex.gophar.ui.consult;

import android.view.View;

class DoctorDetail2ConsultClickListener implements View.OnClickListener
{
	final DoctorDetailActivity2 activity;

	DoctorDetail2ConsultClickListener(DoctorDetailActivity2 activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View view)
	{
		if(activity.serviceStatus == 2)
		{
			activity.showOfflineDialog(1);
		}
		else
		{
			activity.onVideoConsultClick();
		}
	}
}
