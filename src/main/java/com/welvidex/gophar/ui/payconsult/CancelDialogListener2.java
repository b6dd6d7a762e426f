/*
 * Dialog button handler that dismisses the dialog it belongs to. It does this whichever button
 * index was pressed.
 */
package com.welvidex.gophar.ui.payconsult;

import android.content.DialogInterface;

class CancelDialogListener2 implements DialogInterface.OnClickListener {

	final PayServiceActivity activity;
	
	CancelDialogListener2(PayServiceActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}	
}
