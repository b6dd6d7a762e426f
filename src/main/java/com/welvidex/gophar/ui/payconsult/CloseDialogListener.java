/*
 * Dismisses the dialog whose button was pressed and does nothing else, so every button it is
 * attached to closes the dialog.
 */
package com.welvidex.gophar.ui.payconsult;

import android.content.DialogInterface;

class CloseDialogListener implements DialogInterface.OnClickListener {

	final PayServiceActivity activity;

	CloseDialogListener(PayServiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
