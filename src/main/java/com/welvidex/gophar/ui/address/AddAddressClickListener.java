/*
 * Handles the add button on the address manage screen by opening the edit screen to create a new
 * address.
 */
package com.welvidex.gophar.ui.address;

import android.content.Intent;
import android.view.View;

import com.welvidex.gophar.ui.common.BaseActivity;

class AddAddressClickListener implements View.OnClickListener {

    final AddressManageActivity activity;

    AddAddressClickListener(AddressManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(activity, AddressEditActivity.class);
        intent.putExtra("button_name", "确认添加");
        // The result returns to the manage activity under CODE_ADD_ADDRESS; on success
        // AddAddressTask puts the saved address in the "address" extra.
        activity.startActivityForResult(intent, BaseActivity.CODE_ADD_ADDRESS);
    }
}
