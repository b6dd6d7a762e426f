/*
 * Left title button handler that closes the electronic prescription screen by finishing its
 * activity.
 */
package com.welvidex.gophar.ui.health;

import com.welvidex.gophar.ui.common.TitleView;

class PrescriptionBackListener implements TitleView.OnLeftClickListener {
    final ElectronicPrescriptionActivity activity;

    PrescriptionBackListener(ElectronicPrescriptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        activity.finish();
    }
}
