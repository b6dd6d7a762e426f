/*
 * Closes the health fragment's main filter popup when the attached view is clicked.
 */
package com.welvidex.gophar.ui.main;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final HealthFragment host;

    DismissClickListener(HealthFragment host) {
        this.host = host;
    }

    public void onClick(View v) {
        host.mainFilterPopup.dismiss();
    }
}
