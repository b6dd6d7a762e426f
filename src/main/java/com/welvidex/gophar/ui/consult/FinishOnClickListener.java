/*
 * Closes SearchResultActivity when TitleView reports a click on its left button.
 */
package com.welvidex.gophar.ui.consult;

import com.welvidex.gophar.ui.common.TitleView;

class FinishOnClickListener implements TitleView.OnLeftClickListener {
    final SearchResultActivity activity;

    FinishOnClickListener(SearchResultActivity activity) {
        this.activity = activity;
    }

    public void onClick() {
        this.activity.finish();
    }
}
