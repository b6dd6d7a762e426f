/*
 * Opens the area chooser on the edit screen once areasLoaded is set; before that, a click only
 * shows a long toast.
 */
package com.welvidex.gophar.ui.address;

import android.view.View;

class NearbyClickListener implements View.OnClickListener {

    final AddressEditActivity activity;

    NearbyClickListener(AddressEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.areasLoaded) {
            activity.showAreaDialog(activity.areas);
        } else {
            activity.toastLongInfo("未获取到周边数据");
        }
    }
}
