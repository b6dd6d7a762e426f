/*
 * Whenever the filter popup closes, by any path, the filter label is reset to the selected
 * department's name.
 */
package com.welvidex.gophar.ui.consult;

import android.widget.PopupWindow;

class PopupDismissListener2 implements PopupWindow.OnDismissListener {
    final ConsultDoctorActivity activity;

    PopupDismissListener2(ConsultDoctorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.filterText.setText(activity.selectedDepartment.getName());
    }

}
