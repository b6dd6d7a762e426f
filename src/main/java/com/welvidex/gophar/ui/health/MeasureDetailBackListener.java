/*
 * Closes the measurement detail screen when the title bar's left button is clicked, by finishing
 * that activity.
 */
package com.welvidex.gophar.ui.health;

import com.welvidex.gophar.ui.common.TitleView;

class MeasureDetailBackListener implements TitleView.OnLeftClickListener {
    final MeasureDetailActivity activity;

    MeasureDetailBackListener(MeasureDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        activity.finish();
    }
}
