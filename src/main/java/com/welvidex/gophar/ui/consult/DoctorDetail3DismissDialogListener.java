/*
 * Dialog button that only dismisses the dialog and clears the activity's offlineDialog reference,
 * starting nothing.
 */
package com.welvidex.gophar.ui.consult;

import android.content.DialogInterface;

class DoctorDetail3DismissDialogListener implements DialogInterface.OnClickListener
{
	final DoctorDetailActivity3 activity;

	DoctorDetail3DismissDialogListener(DoctorDetailActivity3 activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		activity.offlineDialog = null;
	}
}
