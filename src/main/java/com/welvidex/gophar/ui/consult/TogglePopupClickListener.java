/*
 * Toggles the filter popup: a click while it is showing dismisses it. Otherwise it drops down
 * below the clicked view and marks the option matching the filter index (0 allText, 1 zyText, 2
 * xyText). The current label is then saved with setFilterName so that PopupDismissListener can
 * restore it.
 */
package com.welvidex.gophar.ui.consult;

import android.view.View;

class TogglePopupClickListener implements View.OnClickListener {
    final SimpleConsultActivity activity;

    TogglePopupClickListener(SimpleConsultActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        if (activity.filterPopup.isShowing()) {
            activity.filterPopup.dismiss();
        } else {
            activity.filterPopup.showAsDropDown(view);

            // An index outside 0 to 2 leaves all three selection states as they were.
            if ((activity.getFilterIndex() == 0)) {
                activity.allText.setSelected(true);
                activity.xyText.setSelected(false);
                activity.zyText.setSelected(false);
            }
            if ((activity.getFilterIndex() == 1)) {
                activity.allText.setSelected(false);
                activity.xyText.setSelected(false);
                activity.zyText.setSelected(true);
            }
            if ((activity.getFilterIndex() == 2)) {
                activity.allText.setSelected(false);
                activity.xyText.setSelected(true);
                activity.zyText.setSelected(false);
            }
            // The label is saved on opening, so closing without a new choice restores the same
            // text.
            activity.setFilterName(activity.filterText.getText().toString().trim());
        }
    }
}
