/*
 * Closes the allergy detail activity when the title bar's left button is clicked.
 */
package com.welvidex.gophar.ui.health;

import com.welvidex.gophar.ui.common.TitleView;

class AllergyTitleBackListener implements TitleView.OnLeftClickListener {
    final AllergyDetailActivity activity;

    AllergyTitleBackListener(AllergyDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        activity.finish();
    }
}
