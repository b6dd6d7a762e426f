/*
 * When its dialog is cancelled, cancels the running save task and clears saveTask so another save
 * can start.
 */
package com.welvidex.gophar.ui.health;

import android.content.DialogInterface;

class FamilyNumCancelListener implements DialogInterface.OnCancelListener {
	final FamilyNumManagerActivity activity;
	
	FamilyNumCancelListener(FamilyNumManagerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		if(activity.saveTask != null) {
			activity.saveTask.cancel(true);
			activity.saveTask = null;
		}
	}

}
