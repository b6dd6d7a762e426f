/*
 * Closes the feedback screen when the title bar's left button is clicked, setting no result.
 */
package com.welvidex.gophar.ui.mycenter;

import com.welvidex.gophar.ui.common.TitleView;

class FeedbackBackListener implements TitleView.OnLeftClickListener {

    final FeedbackActivity activity;

    FeedbackBackListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        activity.finish();
    }
}
