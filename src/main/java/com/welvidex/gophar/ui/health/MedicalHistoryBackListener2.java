/*
 * Closes the medical history screen when the title bar's left button is clicked, by finishing that
 * activity.
 */
package com.welvidex.gophar.ui.health;

import com.welvidex.gophar.ui.common.TitleView;

class MedicalHistoryBackListener2 implements TitleView.OnLeftClickListener {
    final MedicalHistoryActivity activity;

    MedicalHistoryBackListener2(MedicalHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        activity.finish();
    }
}
