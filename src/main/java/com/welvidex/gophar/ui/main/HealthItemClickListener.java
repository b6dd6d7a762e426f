/*
 * Toggles the adapter's shared delete popup for one row. A click while the popup is showing only
 * closes it; otherwise the row's track id becomes the selected id and the popup opens below the
 * clicked view.
 */
package com.welvidex.gophar.ui.main;

import android.view.View;

class HealthItemClickListener implements View.OnClickListener {
    final HealthListAdapter adapter;
    final int position;

    HealthItemClickListener(HealthListAdapter a, int position) {
        adapter = a;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.popupWindow.isShowing()) {
            adapter.popupWindow.dismiss();
        } else {
            adapter.setSelectedId(adapter.items.get(position).getTrackId());
            adapter.popupWindow.showAsDropDown(v);
        }
    }
}
