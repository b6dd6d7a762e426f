/*
 * Closes SimpleConsultActivity's filter popup whenever the view this listener is bound to is
 * clicked.
 */
package com.welvidex.gophar.ui.consult;

import android.view.View;

class DismissPopupClickListener implements View.OnClickListener {
    final SimpleConsultActivity activity;

    DismissPopupClickListener(SimpleConsultActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.filterPopup.dismiss();
    }
}
