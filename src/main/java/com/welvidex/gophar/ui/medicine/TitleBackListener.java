/*
 * Closes the search activity when the title bar's left button is pressed, by calling its finish
 * method.
 */
package com.welvidex.gophar.ui.medicine;

import com.welvidex.gophar.ui.common.TitleView;

class TitleBackListener implements TitleView.OnLeftClickListener {

    final SearchMedicineActivity activity;

    TitleBackListener(SearchMedicineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        activity.finish();
    }
}
