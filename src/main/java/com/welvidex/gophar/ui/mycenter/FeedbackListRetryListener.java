/*
 * Restarts the feedback list load when the load view's button is pressed.
 */
package com.welvidex.gophar.ui.mycenter;

import com.welvidex.widget.LoadView;

class FeedbackListRetryListener implements LoadView.OnBtnClickListener {

    final FeedBackListActivity activity;

    FeedbackListRetryListener(FeedBackListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBtnClick() {
        // The null check stops a second load from starting while one is still running.
        if (activity.loadTask == null) {
            activity.loadTask = activity.loadFeedbacks();
        }
    }

}
