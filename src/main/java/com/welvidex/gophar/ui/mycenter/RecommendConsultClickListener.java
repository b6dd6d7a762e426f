/*
 * Opens the doctor consultation screen from the recommendation screen when its consult button is
 * tapped, passing no extras.
 */
package com.welvidex.gophar.ui.mycenter;

import android.content.Intent;
import android.view.View;

import com.welvidex.gophar.ui.consult.ConsultDoctorActivity;

/**
 * 点击“立即咨询”对应的侦听函数
 */
class RecommendConsultClickListener implements View.OnClickListener {
    final RecommendActivity activity;

    RecommendConsultClickListener(RecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(activity, ConsultDoctorActivity.class));
    }
}
