package com.welvidex.gophar.ui.consult;

import android.view.View;

class DoctorDetail2RefreshClickListener implements View.OnClickListener
{
	final DoctorDetailActivity2 activity;

	DoctorDetail2RefreshClickListener(DoctorDetailActivity2 activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View view)
	{
		activity.onTextConsultClick();
	}
}
