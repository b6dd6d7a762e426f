/*
 * Closes SimpleConsultActivity when the view this listener is bound to is clicked.
 */
package com.welvidex.gophar.ui.consult;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final SimpleConsultActivity activity;

    FinishClickListener(SimpleConsultActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.finish();
    }
}
