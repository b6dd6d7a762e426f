/*
 * Starts a text consult only when image-text consulting is not disabled for the loaded doctorInfo;
 * otherwise the click is ignored.
 */
package com.welvidex.gophar.ui.consult;

import android.view.View;

class DoctorDetail3TextConsultClickListener implements View.OnClickListener
{
	final DoctorDetailActivity3 activity;

	DoctorDetail3TextConsultClickListener(DoctorDetailActivity3 activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		if(!activity.doctorInfo.isImgTextDisabled())
		{
			activity.startTextConsult();
		}
	}
}
