/*
 * Closes the patient data screen when the title bar's left button is clicked, by finishing that
 * activity.
 */
package com.welvidex.gophar.ui.health;

import com.welvidex.gophar.ui.common.TitleView;

class PatientDataBackListener implements TitleView.OnLeftClickListener {
    final HealthPatientDataActivity activity;

    PatientDataBackListener(HealthPatientDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        activity.finish();
    }
}
