/*
 * Finishes the measurement entry screen without saving when the title bar's left button is tapped.
 */
package com.welvidex.gophar.ui.health;

import com.welvidex.gophar.ui.common.TitleView;

/**
 * 退出监听。
 */
class AddPatientDataBackListener implements TitleView.OnLeftClickListener {
    final AddPatientDataActivity activity;

    /**
     * 构造方法。
     */
    AddPatientDataBackListener(AddPatientDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        activity.finish();
    }
}
