/*
 * Click handler on the order screen that opens the doctor consultation screen on top of it without
 * finishing the order screen.
 */
package com.welvidex.gophar.ui.mycenter;

import android.content.Intent;
import android.view.View;

import com.welvidex.gophar.ui.consult.ConsultDoctorActivity;

class ConsultClickListener implements View.OnClickListener{

    final OrderActivity activity;

    ConsultClickListener(OrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(activity, ConsultDoctorActivity.class));
    }
}
