/*
 * Title-bar left-click handler that finishes the EditDiseaseActivity it holds, closing that
 * screen.
 */
package com.welvidex.gophar.ui.health;

import com.welvidex.gophar.ui.common.TitleView;

class EditDiseaseBackListener implements TitleView.OnLeftClickListener {
    final EditDiseaseActivity activity;

    EditDiseaseBackListener(EditDiseaseActivity activity){
        this.activity=activity;
    }

    @Override
    public void onClick() {
        activity.finish();
    }
}
