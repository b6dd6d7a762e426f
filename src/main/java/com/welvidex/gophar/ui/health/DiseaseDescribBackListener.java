/*
 * Title-bar left-click handler that finishes the DiseaseDescribActivity it holds, closing the
 * description screen.
 */
package com.welvidex.gophar.ui.health;

import com.welvidex.gophar.ui.common.TitleView;

class DiseaseDescribBackListener implements TitleView.OnLeftClickListener {
    final DiseaseDescribActivity activity;

    DiseaseDescribBackListener(DiseaseDescribActivity activity){
        this.activity=activity;
    }

    @Override
    public void onClick() {
        activity.finish();
    }
}
