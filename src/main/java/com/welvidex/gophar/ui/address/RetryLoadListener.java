/*
 * Retry button on the manage screen's LoadView. It starts a new list load only when no load task
 * is held in loadTask.
 */
package com.welvidex.gophar.ui.address;

import com.welvidex.widget.LoadView;

class RetryLoadListener implements LoadView.OnBtnClickListener {

    final AddressManageActivity activity;

    RetryLoadListener(AddressManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBtnClick() {
        if (activity.loadTask == null) {
            activity.loadTask = activity.startLoadTask();
        }
    }
}
