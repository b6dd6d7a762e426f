/*
 * Title-bar right-button handler. When the activity's validation passes, it shows the progress
 * dialog and submits describText for the current case id. When validation fails, nothing happens
 * here.
 */
package com.welvidex.gophar.ui.health;

import android.view.View;

import com.welvidex.gophar.ui.common.TitleView;

class DiseaseDescribRightClickListener implements TitleView.OnRightClickListener {

    final DiseaseDescribActivity activity;

    DiseaseDescribRightClickListener(DiseaseDescribActivity activity){
        this.activity=activity;
    }

    @Override
    public void onRightClick(View view) {
        if(activity.validateDescription()){
            activity.showSubmitProgress();
            activity.submitDescription(activity.caseDetail.getCaseId(),activity.describText);
        }
    }
}
