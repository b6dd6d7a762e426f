/*
 * Back button on the result screen: while an upload task is still held, it shows the submit dialog
 * instead of closing; otherwise it finishes the screen.
 */
package com.welvidex.gophar.ui.health;

import com.welvidex.gophar.ui.common.TitleView;

class MeasureResultBackListener implements TitleView.OnLeftClickListener {
    final MeasureResultActivity activity;

    MeasureResultBackListener(MeasureResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        if (activity.uploadTask != null) {
            activity.showSubmitDialog();
        } else {
            activity.finish();
        }
    }
}
