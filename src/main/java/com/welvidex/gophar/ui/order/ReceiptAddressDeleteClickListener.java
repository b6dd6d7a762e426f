/*
 * Asks the activity to confirm deleting the address at the row position captured when the row was
 * bound, looking up its id at click time.
 */
package com.welvidex.gophar.ui.order;

import android.view.View;

/**
 * 功能：ReceiptAddressAdapter删除项－－点击事件
 */
class ReceiptAddressDeleteClickListener implements View.OnClickListener {
    final ReceiptAddressAdapter adapter;
    final int position;
    ReceiptAddressDeleteClickListener(ReceiptAddressAdapter adapter,int p) {
        this.adapter = adapter;
        this.position = p;
    }
    @Override
    public void onClick(View view) {
        adapter.activity.confirmDelete(adapter.addresses.get(position).getAddrId());
    }
}
