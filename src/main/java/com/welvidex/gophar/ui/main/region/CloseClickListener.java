/*
 * Closes the city search screen by calling finish on the activity when the attached view is
 * clicked.
 */
package com.welvidex.gophar.ui.main.region;

import android.view.View;

/**
 * 点击时关闭搜索页面的监听
 */
class CloseClickListener implements View.OnClickListener {
    final CitySearchActivity activity;

    CloseClickListener(CitySearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
