/*
 * Opens the add-patient-data screen for a result, then dismisses both of the health fragment's
 * filter popups.
 */
package com.welvidex.gophar.ui.main;

import android.content.Intent;
import android.view.View;

import com.welvidex.gophar.ui.health.AddPatientDataActivity;

class AddPatientDataClickListener implements View.OnClickListener {
    final HealthFragment host;

    AddPatientDataClickListener(HealthFragment host) {
        this.host = host;
    }

    public void onClick(View view) {
        Intent intent = new Intent(host.getHostActivity(), AddPatientDataActivity.class);
        // Started through the fragment with request code 1, so the result comes back to
        // HealthFragment rather than only to its activity.
        host.startActivityForResult(intent, 1);
        host.leftFilterPopup.dismiss();
        host.subFilterPopup.dismiss();
    }
}
