/*
 * Submits the feedback form from the title bar's right button, hiding the soft keyboard first.
 */
package com.welvidex.gophar.ui.mycenter;

import android.view.View;

import com.welvidex.gophar.ui.common.TitleView;

class FeedbackRightClickListener implements TitleView.OnRightClickListener {

    final FeedbackActivity activity;

    FeedbackRightClickListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRightClick(View button) {
        activity.hideSoftInput();
        activity.submit();
    }
}
