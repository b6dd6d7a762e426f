/*
 * Checks in the background whether the user already has a consult with the doctor, then sets the
 * text-consult button and status label from the returned id on the UI thread.
 */
package com.welvidex.gophar.ui.consult;

import android.os.AsyncTask;
import android.view.View;

class DoctorDetail2StatusLoadTask extends AsyncTask<Void, Void, Long>
{
	final DoctorDetailActivity2 activity;
	final int type;
	Exception error;

	DoctorDetail2StatusLoadTask(DoctorDetailActivity2 activity, int type)
	{
		this.activity = activity;
		this.type = type;
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
	}

	@Override
	protected Long doInBackground(Void... voids)
	{
		Long id;
		try
		{
			id = activity.getTxtConsultClient().getUserHasConsult(activity.doctor.getAccount());
		}
		catch(Exception ex)
		{
			id = null;
			// Kept for onPostExecute, which toasts its message instead of using the result.
			error = ex;
		}
		return id;
	}

	@Override
	protected void onPostExecute(Long id)
	{
		// Cleared first so the cancel listener sees no running task.
		activity.pharmacistTask = null;
		activity.loadView.completeLoad();
		if(error != null)
		{
			activity.toastShortInfo(error.getMessage());
		}
		else
		{
			if(!activity.doctor.isImgTextDisabled() && activity.detailSource == 0)
			{
				activity.textStatusButton.setEnabled(true);
				activity.businessId = id;
				// A positive id marks an existing consult: type 1 hides the status text, other
				// types relabel it.
				if(id > 0)
				{
					if(type == 1)
					{
						activity.textStatusText.setVisibility(View.GONE);
					}
					else
					{
						activity.textStatusText.setText("已购买");
					}
					activity.textStatusButton.setText("立即咨询");
					activity.textStatusButton.setSelected(true);
				}
			}
			else
			{
				activity.textStatusButton.setEnabled(false);
				activity.textStatusButton.setText("暂未开通");
			}
		}
	}
}
