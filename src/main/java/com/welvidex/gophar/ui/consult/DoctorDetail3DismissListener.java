/*
 * Dialog button that dismisses the activity's duplicateSignDialog, not the dialog passed in, so
 * that field must be set when clicked.
 */
package com.welvidex.gophar.ui.consult;

import android.content.DialogInterface;

class DoctorDetail3DismissListener implements DialogInterface.OnClickListener
{
	final DoctorDetailActivity3 activity;

	DoctorDetail3DismissListener(DoctorDetailActivity3 activity)
	{
		this.activity = activity;
	}


	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		activity.duplicateSignDialog.dismiss();
	}
}
