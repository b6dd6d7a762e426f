/*
 * Title bar left-button handler that closes the given AdsActivity by calling finish on it.
 */
package com.welvidex.gophar.ui.main;

import com.welvidex.gophar.ui.common.TitleView;

class FinishActivityClickListener implements TitleView.OnLeftClickListener {
    final AdsActivity activity;

    FinishActivityClickListener(AdsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        activity.finish();
    }
}
