/*
 * Closes DoctorDetailActivity when the title bar's left button is clicked, by finishing the
 * activity.
 */
package com.welvidex.gophar.ui.consult;

import com.welvidex.gophar.ui.common.TitleView;

class TitleBackListener implements TitleView.OnLeftClickListener {
    final DoctorDetailActivity activity;

    TitleBackListener(DoctorDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        activity.finish();
    }
}
