/*
 * Cancel handler for the progress dialog. It cancels, with interruption, the task held in
 * evaluateTask (the close task from runClose) and frees that slot.
 */
package com.welvidex.gophar.ui.main;

import android.content.DialogInterface;

class ProgressCancelListener implements DialogInterface.OnCancelListener {
	final MessageListFragment fragment;

	ProgressCancelListener(MessageListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (fragment.evaluateTask != null) {
			fragment.evaluateTask.cancel(true);
			fragment.evaluateTask = null;
		}
	}

}
