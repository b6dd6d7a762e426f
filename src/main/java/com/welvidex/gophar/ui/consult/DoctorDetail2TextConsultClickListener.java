/*
 * Forwards a click on the text-consult view straight to the activity's onTextConsultClick, with no
 * checks of its own.
 */
package com.welvidex.gophar.ui.consult;

import android.view.View;

class DoctorDetail2TextConsultClickListener implements View.OnClickListener
{
	final DoctorDetailActivity2 activity;

	DoctorDetail2TextConsultClickListener(DoctorDetailActivity2 activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View view)
	{
		activity.onTextConsultClick();
	}
}
