/*
 * Click handler for the right-hand part of a bonded-device row. It keeps the row view and position
 * from bind time and reads the adapter's listener only when clicked. It does nothing while no
 * listener is set.
 */
package com.welvidex.gophar.ui.measure;

import android.view.View;

class BondedItemClickListener implements View.OnClickListener {

    final BondedDeviceAdapter adapter;
    final View itemView;
    final int position;

    BondedItemClickListener(BondedDeviceAdapter adapter, View itemView, int position) {
        this.adapter = adapter;
        this.itemView = itemView;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (adapter.itemClickListener != null) {
            adapter.itemClickListener.onItemClick(itemView, position);
        }
    }
}
