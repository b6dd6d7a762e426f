package com.welvidex.gophar.ui.measure;

import android.view.View;

import com.welvidex.gophar.ui.common.TitleView;

class BackClickListener implements TitleView.OnRightClickListener {
    final ManualAddDataActivity activity;

    BackClickListener(ManualAddDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRightClick(View v) {
        if ((activity.currentFragment == activity.bloodPressureFragment)
                && !((activity.bloodPressureFragment).heartRate == 0
                        && (activity.bloodPressureFragment).systolicPressure == 0 && (activity.bloodPressureFragment).diastolicPressure == 0)) {
            if (!(activity.bloodPressureFragment).saving) {
                (activity.bloodPressureFragment).saveBloodPressure();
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
