/*
 * Dialog cancel handler that stops the activity's running submit task and clears its shared
 * reference.
 */
package com.welvidex.gophar.ui.health;

import android.content.DialogInterface;

class AddFamilyNumCancelListener implements DialogInterface.OnCancelListener {
	final AddFamilyNumActivtity activity;

	AddFamilyNumCancelListener(AddFamilyNumActivtity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (activity.submitTask != null) {
			activity.submitTask.cancel(true);
			// Cleared so the field no longer points at the cancelled task.
			activity.submitTask = null;
		}
	}
}
