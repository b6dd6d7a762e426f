/*
 * Offline-dialog button handler: action 1 starts an appointment, action 2 starts a text consult,
 * and every action then dismisses the dialog and clears offlineDialog.
 */
package com.welvidex.gophar.ui.consult;

import android.content.DialogInterface;

class DoctorDetail3DialogClickListener implements DialogInterface.OnClickListener
{
	final DoctorDetailActivity3 activity;
	final int action;

	DoctorDetail3DialogClickListener(DoctorDetailActivity3 activity, int action)
	{
		this.activity = activity;
		this.action = action;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		if(action == 1)
		{
			activity.startAppointment();
		}
		if(action == 2)
		{
			activity.startTextConsult();
		}
		dialog.dismiss();
		activity.offlineDialog = null;
	}
}
