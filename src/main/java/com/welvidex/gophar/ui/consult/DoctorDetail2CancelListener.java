/*
 * When the dialog is cancelled, any running pharmacistTask is cancelled with interruption allowed
 * and the field cleared, then the activity is finished.
 */
package com.welvidex.gophar.ui.consult;

import android.content.DialogInterface;

class DoctorDetail2CancelListener implements DialogInterface.OnCancelListener
{
	final DoctorDetailActivity2 activity;

	DoctorDetail2CancelListener(DoctorDetailActivity2 activity)
	{
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialogInterface)
	{
		if(activity.pharmacistTask != null)
		{
			activity.pharmacistTask.cancel(true);
			activity.pharmacistTask = null;
		}
		activity.finish();
	}
}
