/*
 * Positive-button handler for the confirm dialog that acts on the chat status. A nonzero type
 * starts the close-and-delete task at once, while type zero first runs the evaluate flow.
 */
package com.welvidex.gophar.ui.main;

import android.content.DialogInterface;

class ChatActionClickListener implements DialogInterface.OnClickListener {
	final MessageListFragment fragment;
	final long id;
	final int type;
	final String account;

	ChatActionClickListener(MessageListFragment fragment, long id, int type,
			String account) {
		this.fragment = fragment;
		this.id = id;
		this.type = type;
		this.account = account;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Saved so that onActivityResult can close this consult once the evaluate screen returns
		// OK.
		fragment.pendingConsultId = id;
		if (type != 0) {
			if (fragment.evaluateTask == null)
				fragment.evaluateTask = fragment.runClose(id);
		} else {
			fragment.startEvaluate(id, account);
		}
		dialog.dismiss();
	}

}
