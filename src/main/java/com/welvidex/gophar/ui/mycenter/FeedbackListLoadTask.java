/*
 * Fetches the feedback list on a worker thread and applies it to the list activity. It starts the
 * activity's load view spinner first. On the UI thread it clears the activity's loadTask and then
 * shows one of three states: the empty view, the list through the adapter, or the error text in
 * the load view.
 */
package com.welvidex.gophar.ui.mycenter;

import android.os.AsyncTask;
import android.view.View;

import com.welvidex.model.ConsultFeedback;

import java.util.List;

class FeedbackListLoadTask extends AsyncTask<Void, Void, List<ConsultFeedback>> {
    final FeedBackListActivity activity;
    Exception error;
    FeedbackListLoadTask(FeedBackListActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        activity.loadView.startLoad();
    }

    @Override
    protected List<ConsultFeedback> doInBackground(Void... params) {
        List<ConsultFeedback> feedbackList = null;
        try {
            feedbackList = activity.getAppClient().getFeedbackList();
        } catch (Exception e) {
            // Keeping the exception lets applyFeedbackList pick the error branch. In that case the
            // returned list stays null.
            error = e;
        }
        return feedbackList;
    }

    @Override
    protected void onPostExecute(List<ConsultFeedback> feedbackList) {
        applyFeedbackList(feedbackList);
    }

    protected void applyFeedbackList(List<ConsultFeedback> feedbackList) {
        super.onPostExecute(feedbackList);
        activity.loadTask = null;
        if (error == null) {
            activity.loadView.completeLoad();
            // A null list and a zero-size list are both shown as the empty view. The previous
            // feedbacks and the adapter are left as they were.
            if (feedbackList == null || feedbackList.size() == 0) {
                activity.emptyView.setVisibility(View.VISIBLE);
            } else {
                activity.emptyView.setVisibility(View.GONE);
                // The adapter reads from the activity's feedbacks field, so the field is replaced
                // before notifyDataSetChanged.
                activity.feedbacks = feedbackList;
                activity.adapter.notifyDataSetChanged();

            }
        } else {
            activity.loadView.setError(error.getMessage());
        }
    }

}
