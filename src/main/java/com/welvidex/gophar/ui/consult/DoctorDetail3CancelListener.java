/*
 * On dialog cancel, stops a running privateSignTask with interruption allowed, clears the field so
 * it is not cancelled twice, and finishes the activity.
 */
package com.welvidex.gophar.ui.consult;

import android.content.DialogInterface;

class DoctorDetail3CancelListener implements DialogInterface.OnCancelListener
{
	final DoctorDetailActivity3 activity;

	DoctorDetail3CancelListener(DoctorDetailActivity3 activity)
	{
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialogInterface)
	{
		if(activity.privateSignTask != null)
		{
			activity.privateSignTask.cancel(true);
			activity.privateSignTask = null;
		}
		activity.finish();
	}
}
