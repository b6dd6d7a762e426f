/*
 * Dialog button handler that starts a status refresh through the activity, then closes the dialog.
 */
package com.welvidex.gophar.ui.payconsult;

import android.content.DialogInterface;

class ShowDialogListener implements DialogInterface.OnClickListener {

	final PayServiceActivity activity;

	ShowDialogListener(PayServiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// A refresh starts only when statusTask is null, so repeated clicks do not stack tasks;
		// the dialog closes either way.
		if (activity.statusTask == null) {
			activity.statusTask = activity.refreshStatus();
		}
		dialog.dismiss();
	}

}
