package com.welvidex.gophar.ui.consult;

import android.view.View;

class DoctorDetail3ReloadClickListener implements View.OnClickListener
{
	final DoctorDetailActivity3 activity;

	DoctorDetail3ReloadClickListener(DoctorDetailActivity3 activity)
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
