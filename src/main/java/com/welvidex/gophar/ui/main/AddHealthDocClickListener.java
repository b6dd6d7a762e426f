/*
 * Opens the add-health-document screen under request code 1, so a successful return makes
 * HealthFragment reload its records, and closes both add popups, whichever one held the tapped
 * entry.
 */
package com.welvidex.gophar.ui.main;

import android.content.Intent;
import android.view.View;

import com.welvidex.gophar.ui.health.AddHealthDocActivity;

class AddHealthDocClickListener implements View.OnClickListener {

    final HealthFragment host;

    AddHealthDocClickListener(HealthFragment host) {
        this.host = host;
    }

    public void onClick(View view) {
        Intent intent = new Intent(host.getHostActivity(), AddHealthDocActivity.class);
        host.startActivityForResult(intent, 1);
        host.leftFilterPopup.dismiss();
        host.subFilterPopup.dismiss();
    }
}
