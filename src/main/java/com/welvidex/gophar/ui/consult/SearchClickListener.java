/*
 * Opens SearchActivity with type 1, carrying over the activity's origin type, origin id, key id
 * and callback bundle so the search runs in the same context.
 */
package com.welvidex.gophar.ui.consult;

import android.content.Intent;
import android.view.View;

class SearchClickListener implements View.OnClickListener {
    final ConsultDoctorActivity activity;

    SearchClickListener(ConsultDoctorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, SearchActivity.class)
                .putExtra("type", 1)
                .putExtra("origin_type", activity.originType)
                .putExtra("origin_id", activity.originId)
                .putExtra("key_id", activity.keyId)
                .putExtra("bundle", activity.callbackBundle));
    }

}
