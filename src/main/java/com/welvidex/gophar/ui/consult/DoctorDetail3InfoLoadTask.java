/*
 * Fetches the doctor's profile in the background while the load view runs and the focus button is
 * hidden. On success it stores and binds the profile and passes any ticket list on as the
 * schedule; on failure it sets a fixed title and shows the error in the load view.
 */
package com.welvidex.gophar.ui.consult;

import android.os.AsyncTask;
import android.view.View;

import com.welvidex.model.DoctorProfile;

class DoctorDetail3InfoLoadTask extends AsyncTask<Void, Void, DoctorProfile>
{
	final DoctorDetailActivity3 activity;
	final String doctorAccount;
	Exception error;

	DoctorDetail3InfoLoadTask(DoctorDetailActivity3 activity, String doctorAccount)
	{
		this.activity = activity;
		this.doctorAccount = doctorAccount;
	}

	@Override
	protected void onPreExecute()
	{
		activity.loadView.startLoad();
		activity.focusButton.setVisibility(View.GONE);
	}

	@Override
	protected DoctorProfile doInBackground(Void... voids)
	{
		DoctorProfile doctor;
		try
		{
			doctor = activity.getAppClient().getDoctorDetail3(doctorAccount);
		}
		catch(Exception ex)
		{
			doctor = null;
			error = ex;
		}
		return doctor;
	}

	@Override
	protected void onPostExecute(DoctorProfile doctor)
	{
		activity.doctorDetailTask = null;
		if(error == null)
		{
			activity.focusButton.setVisibility(View.VISIBLE);
			activity.doctorInfo = doctor;
			// Only logged-out users get the load view completed here; DoctorDetail3DoctorLoadTask
			// also completes it when it finishes.
			if(!activity.getLoginInfo().isLoggedIn())
			{
				activity.loadView.completeLoad();
			}
			activity.bindDoctorInfo(doctor);
			if(doctor.getTicketList() != null)
			{
				activity.doctorTimeList = doctor.getTicketList();
				activity.onScheduleLoaded(doctor.getTicketList());
			}
		}
		else
		{
			activity.titleBarText.setText("医生详情");
			activity.loadView.setError(error.getMessage());
		}
	}
}
