/*
 * Handles the cancel button of the delete-history confirmation by dismissing the dialog, leaving
 * the selection and the list unchanged.
 */
package com.welvidex.gophar.ui.mycenter;

import android.content.DialogInterface;

class ConsultHistoryDeleteCancelListener implements
		DialogInterface.OnClickListener {
	final ConsultHistoryActivity activity;

	ConsultHistoryDeleteCancelListener(ConsultHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
