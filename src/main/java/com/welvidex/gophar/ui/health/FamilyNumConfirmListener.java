/*
 * Dialog button handler that starts the activity's save of the family numbers and then dismisses
 * the dialog.
 */
package com.welvidex.gophar.ui.health;

import android.content.DialogInterface;

class FamilyNumConfirmListener implements DialogInterface.OnClickListener {
	final FamilyNumManagerActivity activity;
	
	FamilyNumConfirmListener(FamilyNumManagerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 进行保存操作
		activity.save();
		// 关闭当前对话框
		dialog.dismiss();
	}

}
