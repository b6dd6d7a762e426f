/*
 * Clears the text of the activity's searchInput field when the attached view is clicked.
 */
package com.welvidex.gophar.ui.main.region;

import android.view.View;

/**
 * 点击清除搜索输入框内容的监听
 */
class ClearSearchListener implements View.OnClickListener {
    final CitySearchActivity activity;

    ClearSearchListener(CitySearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.searchInput.setText(""); // 清除文字
    }
}
