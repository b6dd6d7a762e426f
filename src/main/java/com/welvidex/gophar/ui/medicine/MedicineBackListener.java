/*
 * Closes the owning medicine activity when the title bar's left button is clicked.
 */
package com.welvidex.gophar.ui.medicine;

import com.welvidex.gophar.ui.common.TitleView;

class MedicineBackListener implements TitleView.OnLeftClickListener {
    final MedicineActivity activity;

    MedicineBackListener(MedicineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        activity.finish();
    }
}
