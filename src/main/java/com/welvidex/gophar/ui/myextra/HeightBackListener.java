/*
 * Handles the title bar's left click on the height screen by finishing the HeightActivity passed
 * to its constructor.
 */
package com.welvidex.gophar.ui.myextra;

import com.welvidex.gophar.ui.common.TitleView;

class HeightBackListener implements TitleView.OnLeftClickListener {
    final HeightActivity activity;

    HeightBackListener(HeightActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        activity.finish();
    }
}
