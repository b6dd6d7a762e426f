/*
 * Title-bar left-click handler that finishes the AllergyHistoryActivity it holds, closing the
 * history screen.
 */
package com.welvidex.gophar.ui.health;

import com.welvidex.gophar.ui.common.TitleView;

class AllergyHistoryBackListener implements TitleView.OnLeftClickListener {
    final AllergyHistoryActivity activity;

    AllergyHistoryBackListener(AllergyHistoryActivity activity){
        this.activity=activity;
    }

    @Override
    public void onClick() {
        activity.finish();
    }
}
