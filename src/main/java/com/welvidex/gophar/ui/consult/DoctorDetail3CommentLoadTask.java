/*
 * Loads one page of doctor comments in the background, starting from startTime with pageSize
 * entries, while a footer progress bar and text show loading. On success the page is appended to
 * detailAdapter, replacing old comments when startTime is 0; on failure the footer shows the error
 * message.
 */
package com.welvidex.gophar.ui.consult;

import android.os.AsyncTask;
import android.view.View;

import com.welvidex.model.DoctorComment;

import java.util.List;

class DoctorDetail3CommentLoadTask extends AsyncTask<Void, Void, List<DoctorComment>>
{
	final DoctorDetailActivity3 activity;
	final String doctorAccount;
	final long startTime;
	final int pageSize;
	Exception error;

	DoctorDetail3CommentLoadTask(DoctorDetailActivity3 activity, String accountId, long startTime, int pageSize)
	{
		this.activity = activity;
		this.doctorAccount = accountId;
		this.startTime = startTime;
		this.pageSize = pageSize;
	}

	@Override
	protected List<DoctorComment> doInBackground(Void... voids)
	{
		List<DoctorComment> comments;
		try
		{
			comments = activity.getAppClient().getDoctorComments(doctorAccount, startTime, pageSize);
		}
		catch(Exception ex)
		{
			comments = null;
			error = ex;
		}
		return comments;
	}

	@Override
	protected void onPreExecute()
	{
		activity.loadMoreText.setVisibility(View.VISIBLE);
		activity.loadMoreText.setText("评论加载中...");
		activity.footProgressBar.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onPostExecute(List<DoctorComment> comments)
	{
		// Clears doctorInfoTask, which the load button listener checks before starting another
		// load.
		activity.doctorInfoTask = null;
		activity.footProgressBar.setVisibility(View.GONE);
		activity.loadMoreText.setVisibility(View.GONE);
		if(error == null)
		{
			if(startTime == 0)
			{
				activity.detailAdapter.clearComments();
			}
			activity.loadingMore = false;
			// A page shorter than the activity's pageSize means no more comments: pageSize 10 with
			// 4 returned sets loadingMore true and shows the end label.
			if(comments.size() < activity.pageSize)
			{
				activity.loadingMore = true;
				activity.loadMoreText.setVisibility(View.VISIBLE);
				activity.loadMoreText.setText("评论加载完了");
			}
			activity.detailAdapter.addComments(comments);
		}
		else
		{
			activity.loadMoreText.setVisibility(View.VISIBLE);
			activity.loadMoreText.setText(error.getMessage());
		}
	}
}
