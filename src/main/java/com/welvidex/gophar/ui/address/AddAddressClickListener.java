package com.welvidex.gophar.ui.address;

import android.content.Intent;
import android.view.View;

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
        activity.startActivityForResult(intent, 1002);
    }
}
