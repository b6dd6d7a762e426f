/*
 * Selects the doctor tab and deselects the other tab; it changes only selection state and starts
 * no load.
 */
package com.welvidex.gophar.ui.consult;

import android.view.View;

class TabOneClickListener implements View.OnClickListener {
    final ConsultDoctorActivity activity;

    TabOneClickListener(ConsultDoctorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.docTab.setSelected(true);
        activity.pharTab.setSelected(false);
    }

}
