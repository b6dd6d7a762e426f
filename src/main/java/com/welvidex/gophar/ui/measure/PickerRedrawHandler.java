/*
 * Relays picker messages on the looper of the thread that creates the handler: what 2 calls
 * valueChangeListener with the message's args and object, and what 3 requests a new layout.
 */
package com.welvidex.gophar.ui.measure;

import android.os.Handler;
import android.os.Message;

class PickerRedrawHandler extends Handler {
	final NumberPickerView picker;

	PickerRedrawHandler(NumberPickerView picker) {
		super();
		this.picker = picker;
	}

	public void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
			case 2:
				picker.valueChangeListener(message.arg1, message.arg2, message.obj);
				break;
			case 3:
				picker.requestLayout();
				break;
		}
	}
}
