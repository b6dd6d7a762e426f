/*
 * Opens the address editor for the row's profile, passing it as a Serializable extra together with
 * the button label and the adapter's delivery type. The result comes back to the selection
 * activity under request code 10001, the same value as the adapter's REQUEST_CODE.
 */
package com.welvidex.gophar.ui.order;

import android.content.Intent;
import android.view.View;

import com.welvidex.gophar.ui.address.AddressEditActivity;

import java.io.Serializable;

/**
 * 功能：ReceiptAddressAdapter编辑项－－点击事件
 */
class ReceiptAddressEditClickListener implements View.OnClickListener {
    final ReceiptAddressAdapter adapter;
    final int position;
    ReceiptAddressEditClickListener(ReceiptAddressAdapter adapter,int p) {
        this.adapter = adapter;
        this.position = p;
    }
    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.activity, AddressEditActivity.class);
        intent.putExtra("address", (Serializable) adapter.addresses.get(position));
        intent.putExtra("button_name", "修改并使用");
        intent.putExtra("type",adapter.type);
        adapter.activity.startActivityForResult(intent, 10001);
    }
}
