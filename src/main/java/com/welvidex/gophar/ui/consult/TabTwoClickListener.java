/*
 * Switches to the second tab by opening SimpleConsultActivity with doctorType 0 and the same
 * origin and key extras. It then finishes this activity so the activity leaves the back stack.
 */
package com.welvidex.gophar.ui.consult;

import android.content.Intent;
import android.view.View;

class TabTwoClickListener implements View.OnClickListener {
    final ConsultDoctorActivity activity;

    TabTwoClickListener(ConsultDoctorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.docTab.setSelected(false);
        activity.pharTab.setSelected(true);
        activity.startActivity(new Intent(activity, SimpleConsultActivity.class)
                .putExtra("doctorType", 0)
                .putExtra("origin_type", activity.originType)
                .putExtra("key_id", activity.keyId)
                .putExtra("origin_id", activity.originId));
        activity.finish();
    }

}
