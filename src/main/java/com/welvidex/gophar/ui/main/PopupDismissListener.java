/*
 * Closes the adapter's shared popup whenever its content view is clicked.
 */
package com.welvidex.gophar.ui.main;

import android.view.View;

class PopupDismissListener implements View.OnClickListener {
    final HealthListAdapter adapter;

    PopupDismissListener(HealthListAdapter a) {
        adapter = a;
    }

    @Override
    public void onClick(View v) {
        adapter.popupWindow.dismiss();
    }
}
