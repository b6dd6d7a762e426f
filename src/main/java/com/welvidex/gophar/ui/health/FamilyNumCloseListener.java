/*
 * Dialog button handler that dismisses the dialog and then finishes the family number screen.
 */
package com.welvidex.gophar.ui.health;

import android.content.DialogInterface;

class FamilyNumCloseListener implements DialogInterface.OnClickListener {
	final FamilyNumManagerActivity activity;
	
	FamilyNumCloseListener(FamilyNumManagerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 关闭当前对话框
		dialog.dismiss();
		// 关闭当前界面
		activity.finish();
	}

}
