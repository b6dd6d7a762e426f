package com.welvidex.gophar.ui.main.region;

import com.welvidex.gophar.ui.common.TitleView;

/**
 * Finishes CityListActivity when the title bar's left image is clicked.
 */
class TitleBackListener implements TitleView.OnLeftClickListener {

    final CityListActivity owner;

    TitleBackListener(CityListActivity activity) {
        this.owner = activity;
    }

    @Override
    public void onClick() {
        owner.finish();
    }
}
