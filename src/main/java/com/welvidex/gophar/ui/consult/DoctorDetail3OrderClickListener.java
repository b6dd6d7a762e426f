/*
 * Appointment click handler that ignores fast double clicks and doctors without video; when
 * serviceStatus is 2 it shows the offline dialog with action 1, otherwise starts the appointment.
 */
package com.welvidex.gophar.ui.consult;

import android.view.View;

class DoctorDetail3OrderClickListener implements View.OnClickListener
{
	final DoctorDetailActivity3 activity;

	DoctorDetail3OrderClickListener(DoctorDetailActivity3 activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		if(!DoctorDetailActivity3.isFastDoubleClick())
		{
			if(activity.doctorInfo.isVideoEnabled())
			{
				if(activity.serviceStatus == 2)
				{
					activity.showOfflineDialog(1);
				}
				else
				{
					activity.startAppointment();
				}
			}
		}
	}
}
