/*
 * Title-bar back action for the information screen. setResult is called before finish, since a
 * result set after finishing would not reach the caller.
 */
package com.welvidex.gophar.ui.mycenter;

import android.app.Activity;

import com.welvidex.gophar.ui.common.TitleView;

/**
 * 返回点击
 */
class InformationBackListener implements TitleView.OnLeftClickListener{

    final InformationActivity activity;

    InformationBackListener(InformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
