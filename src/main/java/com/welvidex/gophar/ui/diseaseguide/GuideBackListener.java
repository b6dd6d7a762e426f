/*
 * Closes the disease guide activity when the title bar's left button is clicked.
 */
package com.welvidex.gophar.ui.diseaseguide;

import com.welvidex.gophar.ui.common.TitleView;

class GuideBackListener implements TitleView.OnLeftClickListener {
    final DiseaseGuideActivity activity;

    GuideBackListener(DiseaseGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        activity.finish();
    }
}
