/*
 * Opens SearchActivity with search type 0 and the current keyId, leaving SimpleConsultActivity
 * open beneath it.
 */
package com.welvidex.gophar.ui.consult;

import android.content.Intent;
import android.view.View;

class OpenSearchClickListener implements View.OnClickListener {
    final SimpleConsultActivity activity;

    OpenSearchClickListener(SimpleConsultActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        Intent intent = new Intent(activity, SearchActivity.class);
        intent.putExtra("type", 0);
        intent.putExtra("key_id", activity.keyId);
        activity.startActivity(intent);
    }
}
