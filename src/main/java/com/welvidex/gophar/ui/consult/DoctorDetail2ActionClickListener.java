/*
 * Click handler whose behavior is fixed by the type given at construction: 0 does nothing, 1 opens
 * either the family-doctor dialog or an order screen, and any other value opens the change-doctor
 * screen with both doctor detail objects.
 */
package com.welvidex.gophar.ui.consult;

import android.content.Intent;
import android.view.View;

import com.welvidex.gophar.ui.mydoctor.ChangeDoctorActivity;
import com.welvidex.gophar.ui.mydoctor.PrivateDoctorOrderActivity;

class DoctorDetail2ActionClickListener implements View.OnClickListener
{
	final DoctorDetailActivity2 activity;
	final int type;

	DoctorDetail2ActionClickListener(DoctorDetailActivity2 activity, int type)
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
				// freeConsult picks the dialog; otherwise the doctor's account travels as the
				// "account" extra.
				if(activity.freeConsult)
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
				intent.putExtra("PRIVATE_DOCTOR_DETAIL", (java.io.Serializable) activity.privateDoctor);
				intent.putExtra("DOCTOR_DETAIL", (java.io.Serializable) activity.doctor);
				activity.startActivity(intent);
				break;
		}
	}
}
