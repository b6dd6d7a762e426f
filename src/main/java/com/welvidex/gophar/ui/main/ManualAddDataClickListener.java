/*
 * Opens the manual data entry screen under request code 1, so a successful return reloads the
 * fragment's record list, and closes both add popups, whichever one held the tapped entry.
 */
package com.welvidex.gophar.ui.main;

import android.content.Intent;
import android.view.View;

import com.welvidex.gophar.ui.measure.ManualAddDataActivity;

class ManualAddDataClickListener implements View.OnClickListener {
    final HealthFragment host;

    ManualAddDataClickListener(HealthFragment host) {
        this.host = host;
    }

    public void onClick(View view) {
        Intent intent = new Intent(host.getHostActivity(), ManualAddDataActivity.class);
        host.startActivityForResult(intent, 1);
        host.leftFilterPopup.dismiss();
        host.subFilterPopup.dismiss();
    }
}
