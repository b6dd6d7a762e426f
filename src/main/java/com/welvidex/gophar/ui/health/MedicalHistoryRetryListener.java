/*
 * Retry button of the load view. It starts a history load of the current type only when no load
 * task is held, so repeated taps do not start parallel loads.
 */
package com.welvidex.gophar.ui.health;

import com.welvidex.widget.LoadView;

class MedicalHistoryRetryListener implements LoadView.OnBtnClickListener {
    final MedicalHistoryActivity activity;

    MedicalHistoryRetryListener(MedicalHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBtnClick() {
        if (activity.loadTask == null) {
            activity.loadTask = activity.startLoadTask(activity.historyType);
        }
    }
}
