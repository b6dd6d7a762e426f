/*
 * Opens the consult-doctor screen for the patient given at construction, passing origin type 3 and
 * the patient id as extras.
 */
package com.welvidex.gophar.ui.health;

import android.content.Intent;
import android.view.View;

import com.welvidex.gophar.ui.consult.ConsultDoctorActivity;

class MeasureDetailConsultListener implements View.OnClickListener {
    final MeasureDetailActivity activity;
    final long patientId;

    MeasureDetailConsultListener(MeasureDetailActivity activity, long patientId) {
        this.activity = activity;
        this.patientId = patientId;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, ConsultDoctorActivity.class);
        intent.putExtra("origin_type", 3);
        // String concatenation sends the id as a String extra rather than a long. For example, 42
        // is sent as "42".
        intent.putExtra("origin_id", "" + patientId);
        activity.startActivity(intent);
    }
}
