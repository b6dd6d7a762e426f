/*
 * Dialog button handler that runs the video consult for action 1 or the text consult for action 2,
 * then dismisses the dialog; other actions only dismiss.
 */
package com.welvidex.gophar.ui.consult;

import android.content.DialogInterface;

class DoctorDetail2DialogClickListener implements DialogInterface.OnClickListener
{
	final DoctorDetailActivity2 activity;
	final int action;

	DoctorDetail2DialogClickListener(DoctorDetailActivity2 activity, int action)
	{
		this.activity = activity;
		this.action = action;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		if(action == 1)
		{
			activity.onVideoConsultClick();
		}
		if(action == 2)
		{
			activity.onTextConsultClick();
		}
		dialog.dismiss();
		// Drops the activity's reference once the dialog is closed.
		activity.tipDialog = null;
	}
}
