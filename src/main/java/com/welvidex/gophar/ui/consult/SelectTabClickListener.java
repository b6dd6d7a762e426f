/*
 * Marks the pharmacy tab selected and the doctor tab unselected; only the selected states change.
 */
package com.welvidex.gophar.ui.consult;

import android.view.View;

class SelectTabClickListener implements View.OnClickListener {
    final SimpleConsultActivity activity;

    SelectTabClickListener(SimpleConsultActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.docTab.setSelected(false);
        activity.pharTab.setSelected(true);
    }
}
