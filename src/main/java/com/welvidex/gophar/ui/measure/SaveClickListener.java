/*
 * Handles the title bar's save button: it starts a save on whichever fragment is showing, but only
 * when that fragment has input, and otherwise shows a short toast asking for complete data.
 */
package com.welvidex.gophar.ui.measure;

import android.view.View;

import com.welvidex.gophar.ui.common.TitleView;

class SaveClickListener implements TitleView.OnRightClickListener {
    final ManualAddDataActivity activity;

    SaveClickListener(ManualAddDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRightClick(View v) {
        // Blood pressure counts as entered when any of pulse, systolic or diastolic is non-zero;
        // blood sugar needs both a non-zero value and a chosen meal type, and a tap during a
        // running save does nothing.
        if ((activity.currentFragment == activity.bloodPressureFragment)
                && !((activity.bloodPressureFragment).pulseRate == 0
                        && (activity.bloodPressureFragment).systolic == 0 && (activity.bloodPressureFragment).diastolic == 0)) {
            if (!(activity.bloodPressureFragment).saving) {
                (activity.bloodPressureFragment).ensureSaveTask();
            }
        } else if ((activity.currentFragment == activity.bloodSugarFragment)
                && (activity.bloodSugarFragment).bloodSugarValue != 0.0
                        && (activity.bloodSugarFragment).mealType != 0) {
            if (!(activity.bloodSugarFragment).saving) {
                (activity.bloodSugarFragment).saveBloodSugar();
            }
        } else {
            activity.toastShortInfo("请完善数据");
        }
    }
}
