/*
 * Retry button on the load view: restarts the doctor detail load and the loadMoreSchedules call
 * from 0 for the account, each only when its task field is null, so running tasks are not started
 * twice.
 */
package com.welvidex.gophar.ui.consult;

import com.welvidex.widget.LoadView;

class DoctorDetail3LoadButtonListener implements LoadView.OnBtnClickListener
{
	final DoctorDetailActivity3 activity;

	DoctorDetail3LoadButtonListener(DoctorDetailActivity3 activity)
	{
		this.activity = activity;
	}

	@Override
	public void onBtnClick()
	{
		if(activity.doctorDetailTask == null)
		{
			activity.doctorDetailTask = activity.loadDoctorInfo(activity.account);
		}
		if(activity.doctorInfoTask == null)
		{
			activity.doctorInfoTask = activity.loadMoreSchedules(activity.account, 0, activity.pageSize);
		}
	}
}
