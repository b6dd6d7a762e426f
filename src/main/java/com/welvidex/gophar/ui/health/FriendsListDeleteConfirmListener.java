/*
 * Confirm button handler of a friend dialog: it hands the chosen friend's name to the activity's
 * loadDetail and then closes the dialog.
 */
package com.welvidex.gophar.ui.health;

import android.content.DialogInterface;

class FriendsListDeleteConfirmListener implements DialogInterface.OnClickListener {
	final FriendsListActivity activity;
	final String name;

	FriendsListDeleteConfirmListener(FriendsListActivity activity, String name) {
		this.activity = activity;
		this.name = name;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.loadDetail(name);
		dialog.dismiss();
	}
}
