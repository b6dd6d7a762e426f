/*
 * Dialog cancel listener holding a PayServiceActivity; its onCancel takes no action on the dialog
 * or the activity.
 */
package com.welvidex.gophar.ui.payconsult;

import android.content.DialogInterface;

/** 对话框取消监听器 */
class CancelDialogListener implements DialogInterface.OnCancelListener {

	final PayServiceActivity activity;

	CancelDialogListener(PayServiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
	}
}
