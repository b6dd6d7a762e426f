/*
 * Left title button handler that closes the family medical history screen by finishing its
 * activity.
 */
package com.welvidex.gophar.ui.health;

import com.welvidex.gophar.ui.common.TitleView;

class FamilyHistoryBackListener implements TitleView.OnLeftClickListener {
    final FamilyMedicalHistoryActivity activity;

    FamilyHistoryBackListener(FamilyMedicalHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        activity.finish();
    }
}
