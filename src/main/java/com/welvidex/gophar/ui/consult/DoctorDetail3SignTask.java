/*
 * Signs the user with the doctor for account and rootId in the background behind a progress
 * dialog. On success a free signing returns RESULT_OK and finishes, a paid one opens the
 * private-doctor screen, and both toast; API code -31 shows the duplicate-sign dialog, other
 * errors toast their message.
 */
package com.welvidex.gophar.ui.consult;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

import com.welvidex.api.ApiException;
import com.welvidex.gophar.ui.mydoctor.PrivateDoctorActivity;

class DoctorDetail3SignTask extends AsyncTask<Void, Void, Void>
{
	final DoctorDetailActivity3 activity;
	private Exception error;

	DoctorDetail3SignTask(DoctorDetailActivity3 activity)
	{
		this.activity = activity;
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		activity.progressDialog.showDialog("处理中");
	}

	@Override
	protected Void doInBackground(Void... voids)
	{
		try
		{
			activity.getAppClient().signDoctor(activity.account, activity.rootId);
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
		super.onPostExecute(aVoid);
		activity.commentLoadTask = null;
		activity.progressDialog.dismiss();
		if(error == null)
		{
			if(activity.isFree)
			{
				activity.setResult(Activity.RESULT_OK);
				activity.finish();
			}
			else
			{
				activity.startActivity(new Intent(activity, PrivateDoctorActivity.class));
			}
			activity.toastShortInfo("签约成功!");
		}
		else if(error instanceof ApiException && ((ApiException) error).getCode() == -31)
		{
			// The -31 check needs the ApiException cast; other exception types fall through to the
			// toast.
			activity.showDuplicateSignDialog();
		}
		else
		{
			activity.toastShortInfo(error.getMessage());
		}
	}
}
