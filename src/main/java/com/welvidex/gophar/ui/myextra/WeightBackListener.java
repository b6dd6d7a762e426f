/*
 * Handles the title bar's left click on the weight screen by finishing the WeightActivity passed
 * to its constructor.
 */
package com.welvidex.gophar.ui.myextra;

import com.welvidex.gophar.ui.common.TitleView;

class WeightBackListener implements TitleView.OnLeftClickListener {
    final WeightActivity activity;

    WeightBackListener(WeightActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        activity.finish();
    }
}
