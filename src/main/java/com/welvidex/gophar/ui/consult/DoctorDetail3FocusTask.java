/*
 * Follows or unfollows a doctor in the background, with type 1 meaning follow and any other value
 * unfollow. On success the focus button icon and label, the doctor's favorite flag and follower
 * count, and the activity result are updated to match; on failure only a toast is shown.
 */
package com.welvidex.gophar.ui.consult;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

import com.welvidex.zunyiyun.R;

class DoctorDetail3FocusTask extends AsyncTask<Void, Void, Void>
{
	final DoctorDetailActivity3 activity;
	final int type;
	final String doctorAccount;
	Exception error;

	DoctorDetail3FocusTask(DoctorDetailActivity3 activity, int type, String doctorAccount)
	{
		this.activity = activity;
		this.type = type;
		this.doctorAccount = doctorAccount;
	}

	@Override
	protected Void doInBackground(Void... voids)
	{
		try
		{
			activity.getAppClient().focusDoctor(type, doctorAccount);
		}
		catch(Exception ex)
		{
			error = ex;
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void aVoid)
	{
		activity.focusTask = null;
		if(error == null)
		{
			if(type == 1)
			{
				activity.focusButton.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.drawable.icon_322), null, null, null);
				activity.focusButton.setText("已关注");
				activity.doctorInfo.setFavorite(1);
				// The count is adjusted locally rather than reloaded: 12 followers becomes 13
				// here, or 11 in the unfollow branch.
				activity.doctorInfo.setFocusNum(activity.doctorInfo.getFocusNum() + 1);
				// The isFocus extra returns 1 or 2 to the caller, matching the favorite value just
				// set.
				activity.setResult(Activity.RESULT_OK, new Intent().putExtra("isFocus", 1));
			}
			else
			{
				activity.focusButton.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.drawable.icon_321), null, null, null);
				activity.focusButton.setText("关注我");
				activity.doctorInfo.setFavorite(2);
				activity.doctorInfo.setFocusNum(activity.doctorInfo.getFocusNum() - 1);
				activity.setResult(Activity.RESULT_OK, new Intent().putExtra("isFocus", 2));
			}
			activity.focusCountView.setText("" + activity.doctorInfo.getFocusNum());
		}
		else
		{
			activity.toastShortInfo(error.getMessage());
		}
	}
}
