/*
 * Starts ConsultDoctorActivity from the consultation history page so the user can begin a new
 * consultation; the history page is not closed.
 */
package com.welvidex.gophar.ui.mycenter;

import android.content.Intent;
import android.view.View;

import com.welvidex.gophar.ui.consult.ConsultDoctorActivity;

class ConsultHistoryAskListener implements View.OnClickListener {
    final ConsultHistoryActivity activity;

    ConsultHistoryAskListener(ConsultHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, ConsultDoctorActivity.class));
    }
}
