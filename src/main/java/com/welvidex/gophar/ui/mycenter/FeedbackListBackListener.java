/*
 * Closes the feedback list screen when the title bar's left button is clicked.
 */
package com.welvidex.gophar.ui.mycenter;

import com.welvidex.gophar.ui.common.TitleView;

class FeedbackListBackListener implements TitleView.OnLeftClickListener {

    final FeedBackListActivity activity;

    FeedbackListBackListener(FeedBackListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        activity.finish();
    }
}
