/*
 * Title-bar back action that only finishes the store info screen and sets no result of its own, so
 * any result set earlier is kept.
 */
package com.welvidex.gophar.ui.drugstore;

import com.welvidex.gophar.ui.common.TitleView;

class TitleBackListener implements TitleView.OnLeftClickListener {
    final DrugStoreInfoActivity activity;
    TitleBackListener(DrugStoreInfoActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick() {
        activity.finish();
    }
}
