/*
 * Starts a measurement save from the title bar's right button, but only once some reading has been
 * entered.
 */
package com.welvidex.gophar.ui.health;

import android.view.View;

import com.welvidex.gophar.ui.common.TitleView;

/**
 * 保存监听。
 */
class AddPatientDataSaveListener implements TitleView.OnRightClickListener {
    final AddPatientDataActivity activity;

    /**
     * 构造方法。
     */
    AddPatientDataSaveListener(AddPatientDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRightClick(View view) {
        // Meal state is not checked here, so at least one of the six numeric readings must be
        // non-zero.
        if (activity.systolic == 0 && activity.diastolic == 0 && activity.pulseRate == 0 && activity.bloodSugar == 0 && activity.height == 0 && activity.weight == 0) {
            activity.toastShortInfo("请添加测量数据");
        } else {
            // A non-null task means a save is already running, so a repeated tap does nothing.
            if (activity.task == null) {
                activity.task = activity.newSaveTask();
            }
        }
    }
}
