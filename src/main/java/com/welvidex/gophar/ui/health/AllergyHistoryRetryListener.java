/*
 * Retry button of the load view: it starts a new history load through startLoad only when no load
 * task is stored, so loads never overlap.
 */
package com.welvidex.gophar.ui.health;

import com.welvidex.widget.LoadView;

class AllergyHistoryRetryListener implements LoadView.OnBtnClickListener {
    final  AllergyHistoryActivity activity;

    AllergyHistoryRetryListener(AllergyHistoryActivity activity){
        this.activity=activity;
    }

    @Override
    public void onBtnClick() {
        if (activity.loadTask == null) {
            activity.loadTask = activity.startLoad();
        }
    }
}
