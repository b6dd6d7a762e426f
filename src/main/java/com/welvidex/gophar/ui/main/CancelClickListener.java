/*
 * Negative-button handler for the confirm dialog that only dismisses it; the stored fragment
 * reference is not used here.
 */
package com.welvidex.gophar.ui.main;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
	final MessageListFragment fragment;

	CancelClickListener(MessageListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
