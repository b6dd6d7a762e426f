/*
 * Loads the doctor's schedule entries in the background behind a progress dialog, splits them into
 * leftSlots and rightSlots, shows leftSlots in the time adapter and toggles the time popup.
 */
package com.welvidex.gophar.ui.consult;

import android.os.AsyncTask;
import android.view.Gravity;

import com.welvidex.model.ScheduleEntry;

import java.util.ArrayList;
import java.util.List;

class DoctorDetail3ScheduleLoadTask extends AsyncTask<Void, Void, List<ScheduleEntry>>
{
	Exception error;
	final DoctorDetailActivity3 activity;

	DoctorDetail3ScheduleLoadTask(DoctorDetailActivity3 activity)
	{
		this.activity = activity;
	}

	@Override
	protected void onPreExecute()
	{
		activity.progressDialog.showDialog("请稍后");
	}

	@Override
	protected List<ScheduleEntry> doInBackground(Void... params)
	{
		List<ScheduleEntry> slots;
		try
		{
			slots = activity.getAppClient().getDoctorSchedules(activity.account);
		}
		catch(Exception ex)
		{
			slots = null;
			error = ex;
		}
		return slots;
	}

	@Override
	protected void onPostExecute(List<ScheduleEntry> slots)
	{
		activity.orderTask = null;
		activity.progressDialog.dismiss();
		if(error == null)
		{
			activity.leftSlots = new ArrayList<>();
			activity.rightSlots = new ArrayList<>();
			// The first seven entries go to leftSlots and the rest to rightSlots: 10 entries give
			// 7 and 3; with 7 or fewer all go left and rightSlots stays empty.
			if(slots.size() > 7)
			{
				for(int i = 0; i < slots.size(); i ++)
				{
					if(i < 7)
					{
						activity.leftSlots.add(slots.get(i));
					}
					else
					{
						activity.rightSlots.add(slots.get(i));
					}
				}
			}
			else
			{
				activity.leftSlots.clear();
				activity.leftSlots.addAll(slots);
			}
			activity.timeAdapter.setSchedules(activity.leftSlots);
			// If hidden, the popup opens centered over appointmentLayout; a load finishing while
			// it shows closes it instead.
			if(!activity.timePopup.isShowing())
			{
				activity.timePopup.showAtLocation(activity.appointmentLayout, Gravity.CENTER, 0, 0);
			}
			else
			{
				activity.timePopup.dismiss();
			}
		}
	}
}
