/*
 * Asks the adapter's fragment to delete the selected record, and makes no call when the selected
 * id is 0.
 */
package com.welvidex.gophar.ui.main;

import android.view.View;

class PopupItemClickListener implements View.OnClickListener {
    final HealthListAdapter adapter;

    PopupItemClickListener(HealthListAdapter a) {
        adapter = a;
    }

    @Override
    public void onClick(View v) {
        if (adapter.getSelectedId() != 0) {
            adapter.listener.deleteRecord(adapter.getSelectedId());
        }
    }
}
