/*
 * Opens the user archives screen with request code 1216; HealthFragment refreshes the name, age,
 * sex and avatar header only when that screen returns RESULT_OK.
 */
package com.welvidex.gophar.ui.main;

import android.content.Intent;
import android.view.View;

import com.welvidex.gophar.ui.health.UserArchivesActivity;

class OpenArchivesClickListener implements View.OnClickListener {
    final HealthFragment host;

    OpenArchivesClickListener(HealthFragment host) {
        this.host = host;
    }

    public void onClick(View v) {
        host.startActivityForResult(new Intent(host.getHostActivity(), UserArchivesActivity.class),
                1216);
    }
}
