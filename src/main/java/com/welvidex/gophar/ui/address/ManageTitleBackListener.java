/*
 * Title bar back button on the address manage screen; it just finishes the activity.
 */
package com.welvidex.gophar.ui.address;

import com.welvidex.gophar.ui.common.TitleView;

class ManageTitleBackListener implements TitleView.OnLeftClickListener {

    final AddressManageActivity activity;

    ManageTitleBackListener(AddressManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        activity.finish();
    }
}
