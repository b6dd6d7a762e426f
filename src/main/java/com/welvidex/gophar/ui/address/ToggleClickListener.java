/*
 * Toggles the selected state of the mode check box. cardLayout is shown while the box is selected
 * and set to GONE otherwise, so it then takes no space.
 */
package com.welvidex.gophar.ui.address;

import android.view.View;

class ToggleClickListener implements View.OnClickListener {

    final AddressEditActivity activity;

    ToggleClickListener(AddressEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.modeCheckBox.isSelected()) {
            activity.modeCheckBox.setSelected(false);
            activity.cardLayout.setVisibility(View.GONE);
        } else {
            activity.modeCheckBox.setSelected(true);
            activity.cardLayout.setVisibility(View.VISIBLE);
        }
    }
}
