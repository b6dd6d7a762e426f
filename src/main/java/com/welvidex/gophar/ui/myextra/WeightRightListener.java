/*
 * Title bar right-click handler that asks WeightActivity to show its skip dialog; the clicked view
 * is ignored.
 */
package com.welvidex.gophar.ui.myextra;

import android.view.View;

import com.welvidex.gophar.ui.common.TitleView;

class WeightRightListener implements TitleView.OnRightClickListener {
    final WeightActivity activity;

    WeightRightListener(WeightActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRightClick(View view) {
        activity.showSkipDialog();
    }
}
