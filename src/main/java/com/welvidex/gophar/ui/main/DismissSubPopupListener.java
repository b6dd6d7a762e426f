/*
 * Closes the second add popup, the one used with the alternate title bar, when its background is
 * tapped.
 */
package com.welvidex.gophar.ui.main;

import android.view.View;

class DismissSubPopupListener implements View.OnClickListener {
    final HealthFragment host;

    DismissSubPopupListener(HealthFragment host) {
        this.host = host;
    }

    public void onClick(View v) {
        host.subFilterPopup.dismiss();
    }
}
