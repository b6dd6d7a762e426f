/*
 * Dialog button handler that just dismisses the dialog it was clicked in, leaving the activity
 * untouched.
 */
package com.welvidex.gophar.ui.health;

import android.content.DialogInterface;

class FriendsListDismissListener implements DialogInterface.OnClickListener {
	final FriendsListActivity activity;

	FriendsListDismissListener(FriendsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
