/*
 * Retry button of the load view: it reloads the options for the activity's current type only when
 * no load task is stored, so loads never overlap.
 */
package com.welvidex.gophar.ui.health;

import com.welvidex.widget.LoadView;

class EditDiseaseRetryListener implements LoadView.OnBtnClickListener {

    final EditDiseaseActivity activity;
    EditDiseaseRetryListener(EditDiseaseActivity activity){
        this.activity=activity;
    }

    @Override
    public void onBtnClick() {
        if (activity.loadTask == null) {
            activity.loadTask = activity.loadOptions(activity.type);
        }
    }
}
