/*
 * Closes the drug list activity when the title bar's left button is clicked.
 */
package com.welvidex.gophar.ui.medicine;

import com.welvidex.gophar.ui.common.TitleView;

class MedicineInfoBackListener implements TitleView.OnLeftClickListener {
    final MedicineInfoActivity activity;

    MedicineInfoBackListener(MedicineInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        activity.finish();
    }
}
