/*
 * When the filter popup closes, resets the filter label to getFilterName, the name
 * TogglePopupClickListener saved when the popup opened.
 */
package com.welvidex.gophar.ui.consult;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final SimpleConsultActivity activity;

    PopupDismissListener(SimpleConsultActivity activity) {
        this.activity = activity;
    }

    public void onDismiss() {
        activity.filterText.setText(activity.getFilterName());
    }
}
