/*
 * On click, fills the address field with the last located address text, or shows a locating
 * message while AddressEditActivity has no fix yet.
 */
package com.welvidex.gophar.ui.address;

import android.view.View;

class LocateClickListener implements View.OnClickListener {

	final AddressEditActivity activity;

	LocateClickListener(AddressEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (activity.locatedAddress == null) {
			activity.toastLongInfo("正在定位...");
		} else {
			activity.addressView.setText(activity.locatedAddress);
			activity.addressView.requestFocus();
		}
	}

}
