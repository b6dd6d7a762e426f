/*
 * Load view retry button handler that restarts the family history load, unless a load task is
 * still set on the activity.
 */
package com.welvidex.gophar.ui.health;

import com.welvidex.widget.LoadView;

class FamilyHistoryRetryListener implements LoadView.OnBtnClickListener {
    final FamilyMedicalHistoryActivity activity;

    FamilyHistoryRetryListener(FamilyMedicalHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBtnClick() {
        if (activity.loadTask == null) {
            activity.loadTask = activity.startLoad();
        }
    }
}
