/*
 * Title bar back button on the edit screen. It finishes without setting a result, so the caller
 * gets RESULT_CANCELED.
 */
package com.welvidex.gophar.ui.address;

import com.welvidex.gophar.ui.common.TitleView;

class EditTitleBackListener implements TitleView.OnLeftClickListener {

    final AddressEditActivity activity;

    EditTitleBackListener(AddressEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        activity.finish();
    }
}
