/*
 * Retry button on the information screen's load view, which hands the retry to the screen's
 * refreshView.
 */
package com.welvidex.gophar.ui.mycenter;

import com.welvidex.widget.LoadView;

class InformationRetryListener implements LoadView.OnBtnClickListener{

    final InformationActivity activity;

    InformationRetryListener(InformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBtnClick() {
        activity.refreshView();
    }
}
