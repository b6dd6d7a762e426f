/*
 * Opens the filter popup below the clicked view, or closes it if it is already showing.
 */
package com.welvidex.gophar.ui.consult;

import android.view.View;

class DropdownToggleListener implements View.OnClickListener {
    final ConsultDoctorActivity activity;

    DropdownToggleListener(ConsultDoctorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.filterWindow.isShowing()) {
            activity.filterWindow.dismiss();
        } else {
            activity.filterWindow.showAsDropDown(v);
            // Marks the current department in the popup list each time it opens, so the list shows
            // the last choice.
            activity.filterAdapter.selectDepartment(activity.selectedDepartment);
        }
    }
}
