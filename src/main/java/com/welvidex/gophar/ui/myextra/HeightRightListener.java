/*
 * Title bar right-click handler that asks HeightActivity to show its skip dialog; the clicked view
 * is ignored.
 */
package com.welvidex.gophar.ui.myextra;

import android.view.View;

import com.welvidex.gophar.ui.common.TitleView;

class HeightRightListener implements TitleView.OnRightClickListener {
    final HeightActivity activity;

    HeightRightListener(HeightActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRightClick(View view) {
        activity.showSkipDialog();
    }
}
