/*
 * Closes the left add popup when its background layout is tapped outside any menu entry.
 */
package com.welvidex.gophar.ui.main;

import android.view.View;

class DismissLeftPopupListener implements View.OnClickListener {
    final HealthFragment host;

    DismissLeftPopupListener(HealthFragment host) {
        this.host = host;
    }

    public void onClick(View v) {
        host.leftFilterPopup.dismiss();
    }
}
