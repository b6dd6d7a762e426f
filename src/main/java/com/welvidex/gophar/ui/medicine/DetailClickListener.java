/*
 * Forwards every click on the view it is attached to into the detail activity's fast consult flow.
 */
package com.welvidex.gophar.ui.medicine;

import android.view.View;

class DetailClickListener implements View.OnClickListener {
    final MedicineDetailActivity activity;

    DetailClickListener(MedicineDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startFastConsult();
    }
}
