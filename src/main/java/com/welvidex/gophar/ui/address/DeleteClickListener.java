/*
 * Row delete button. It looks up the address id at the stored position and asks the manage
 * activity to confirm the delete.
 */
package com.welvidex.gophar.ui.address;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {

    final AddressListAdapter adapter;
    final int position;

    DeleteClickListener(AddressListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The id is read at click time, from whatever entry sits at that position in the adapter's
        // current list.
        adapter
                .activity
                .confirmDelete(adapter
                        .addresses
                        .get(position)
                        .getAddrId());
    }
}
