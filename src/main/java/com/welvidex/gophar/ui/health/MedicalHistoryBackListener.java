/*
 * Left title button handler that closes the medical history edit screen by finishing its activity.
 */
package com.welvidex.gophar.ui.health;

import com.welvidex.gophar.ui.common.TitleView;

class MedicalHistoryBackListener implements TitleView.OnLeftClickListener {
    final EditMedicalHistoryActivity activity;

    MedicalHistoryBackListener(EditMedicalHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        activity.finish();
    }
}
