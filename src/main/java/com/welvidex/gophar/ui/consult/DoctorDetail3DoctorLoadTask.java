/*
 * Asks the text-consult client in the background whether the user already has a consult with this
 * doctor, stores the id as businessId, and switches the text-consult labels when one exists.
 */
package com.welvidex.gophar.ui.consult;

import android.os.AsyncTask;
import android.view.View;

class DoctorDetail3DoctorLoadTask extends AsyncTask<Void, Void, Long>
{
	final DoctorDetailActivity3 activity;
	Exception error;

	DoctorDetail3DoctorLoadTask(DoctorDetailActivity3 activity)
	{
		this.activity = activity;
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
	}

	@Override
	protected Long doInBackground(Void... params)
	{
		Long id;
		try
		{
			id = activity.getTxtConsultClient().getUserHasConsult(activity.doctorInfo.getAccount());
		}
		catch(Exception ex)
		{
			id = null;
			error = ex;
		}
		return id;
	}

	@Override
	protected void onPostExecute(Long id)
	{
		// Clears privateSignTask, the field the cancel listener checks, and ends the load view
		// even on error.
		activity.privateSignTask = null;
		activity.loadView.completeLoad();
		if(error != null)
		{
			activity.toastShortInfo(error.getMessage());
		}
		else
		{
			activity.businessId = id;
			if(id > 0 && !activity.doctorInfo.isImgTextDisabled())
			{
				activity.textConsultText.setText("立即咨询");
				activity.textPriceText.setVisibility(View.GONE);
			}
		}
	}
}
