/*
 * Switches to ConsultDoctorActivity: it marks the doctor tab selected and passes doctorType 1 with
 * the current origin type, key id and origin id. It then finishes this activity so it does not
 * stay beneath.
 */
package com.welvidex.gophar.ui.consult;

import android.content.Intent;
import android.view.View;

class OpenDoctorClickListener implements View.OnClickListener {
    final SimpleConsultActivity activity;

    OpenDoctorClickListener(SimpleConsultActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.docTab.setSelected(true);
        activity.pharTab.setSelected(false);
        activity.startActivity(new Intent(activity, ConsultDoctorActivity.class).putExtra("doctorType", 1).putExtra("origin_type", activity.originType).putExtra("key_id", activity.keyId).putExtra("origin_id", activity.originId));
        activity.finish();
    }
}
