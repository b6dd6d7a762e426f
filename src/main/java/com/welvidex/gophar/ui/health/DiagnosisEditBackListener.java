/*
 * Title-bar left-click handler that finishes the DiagnosisEditActivity it holds, discarding the
 * edit screen.
 */
package com.welvidex.gophar.ui.health;

import com.welvidex.gophar.ui.common.TitleView;

class DiagnosisEditBackListener implements TitleView.OnLeftClickListener {
    final DiagnosisEditActivity activity;

    DiagnosisEditBackListener(DiagnosisEditActivity activity){
        this.activity=activity;
    }

    @Override
    public void onClick() {
        activity.finish();
    }
}
