/*
 * Click handler whose behavior depends on the construction-time type: 0 does nothing, 1 shows the
 * family-doctor dialog when isFree or else opens the order screen for account, and other values
 * open the change-doctor screen.
 */
package com.welvidex.gophar.ui.consult;

import android.content.Intent;
import android.view.View;

import com.welvidex.gophar.ui.mydoctor.ChangeDoctorActivity;
import com.welvidex.gophar.ui.mydoctor.PrivateDoctorOrderActivity;

class DoctorDetail3ActionClickListener implements View.OnClickListener
{
	final DoctorDetailActivity3 activity;
	final int type;

	DoctorDetail3ActionClickListener(DoctorDetailActivity3 activity, int type)
	{
		this.activity = activity;
		this.type = type;
	}

	@Override
	public void onClick(View v)
	{
		switch(type)
		{
			case 0:
				break;
			case 1:
				if(activity.isFree)
				{
					activity.showFamilyDoctorDialog();
				}
				else
				{
					Intent intent = new Intent(activity, PrivateDoctorOrderActivity.class).putExtra("account", activity.account);
					activity.startActivity(intent);
				}
				break;
			default:
				Intent intent = new Intent(activity, ChangeDoctorActivity.class);
				intent.putExtra("PRIVATE_DOCTOR_DETAIL", activity.privateDoctorDetail);
				// doctorInfo is cast to Serializable so it can be stored as an extra;
				// privateDoctorDetail is passed as it is.
				intent.putExtra("DOCTOR_DETAIL", (java.io.Serializable) activity.doctorInfo);
				activity.startActivity(intent);
				break;
		}
	}
}
