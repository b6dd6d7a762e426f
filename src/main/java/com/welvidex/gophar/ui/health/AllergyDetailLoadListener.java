/*
 * Handles the load view's button by starting a new load task for the activity's allergy type,
 * unless the activity already holds one.
 */
package com.welvidex.gophar.ui.health;

import com.welvidex.widget.LoadView;

class AllergyDetailLoadListener implements LoadView.OnBtnClickListener {
    final AllergyDetailActivity activity;

    AllergyDetailLoadListener(AllergyDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBtnClick() {
        if (activity.loadTask == null) {
            activity.loadTask = activity.newLoadTask(activity.allergyType);
        }
    }
}
