/*
 * Dialog button that dismisses the activity's homeDoctorDialog field rather than the clicked
 * dialog, so that field must be set then.
 */
package com.welvidex.gophar.ui.consult;

import android.content.DialogInterface;

class DoctorDetail3DismissPopupListener implements DialogInterface.OnClickListener
{
	final DoctorDetailActivity3 activity;

	DoctorDetail3DismissPopupListener(DoctorDetailActivity3 activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i)
	{
		activity.homeDoctorDialog.dismiss();
	}
}
