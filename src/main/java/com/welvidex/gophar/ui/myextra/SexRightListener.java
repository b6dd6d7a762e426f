/*
 * Title bar right-click handler that asks SexActivity to show its skip dialog; the clicked view is
 * ignored.
 */
package com.welvidex.gophar.ui.myextra;

import android.view.View;

import com.welvidex.gophar.ui.common.TitleView;

class SexRightListener implements TitleView.OnRightClickListener {
    final SexActivity activity;

    SexRightListener(SexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRightClick(View view) {
        activity.showSkipDialog();
    }
}
