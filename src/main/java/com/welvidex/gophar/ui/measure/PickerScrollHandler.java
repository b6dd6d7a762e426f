/*
 * Polls the picker's scroller and, once scrolling stops, snaps to the nearest item and schedules
 * the value change notice.
 */
package com.welvidex.gophar.ui.measure;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class PickerScrollHandler extends Handler {
	final NumberPickerView picker;
	PickerScrollHandler(NumberPickerView picker,Looper looper){
		super(looper);
		this.picker = picker;
	}
	public void handleMessage(Message msg) {
		int unitTime = 0;
		switch (msg.what) {
			case 1:
				if (picker.scroller.isFinished()) {
					int notifyListener;
					if (picker.scrollOffset != 0) {
						if (picker.scrollState == 0) {
							picker.updateScrollSate(1);
						}
						// Past half an item the picker moves on to the next item; otherwise it
						// springs back by the offset. With itemHeight 60 and offset -40: -40 <
						// -30, unitTime = 300*20/60 = 100, so it scrolls 20 px over 300 ms and the
						// notice follows after 200 ms.
						if (picker.scrollOffset < -picker.itemHeight / 2) {
							unitTime = (int) ((float) 300 * (float) (picker.itemHeight + picker.scrollOffset)
									/ picker.itemHeight);
							picker.scroller.startScroll(0, picker.startY,
									0, picker.itemHeight + picker.scrollOffset, unitTime * 3);
							notifyListener = picker.changeCurrentIrem(picker.startY + picker.itemHeight + picker.scrollOffset);
						} else {
							unitTime = (int) ((float) 300 * (float) (0 - picker.scrollOffset)
									/ picker.itemHeight);
							picker.scroller.startScroll(0, picker.startY, 0, picker.scrollOffset, unitTime * 3);
							notifyListener = picker.changeCurrentIrem(picker.startY + picker.scrollOffset);
						}
						picker.postInvalidate();
					} else {
						// With no offset the scroll is idle and unitTime stays 0, so the notice
						// goes out at once.
						picker.updateScrollSate(0);
						notifyListener = picker.changeCurrentIrem(picker.startY);
					}
					// The message carries currentIndex and the changeCurrentIrem result, which
					// case 2 passes to valueChangeListener.
					Message message = picker.obtainMessage(2, picker.currentIndex, notifyListener, msg.obj);
					if (picker.useSecondary) {
						picker.secondaryHandler.sendMessageDelayed(message, unitTime * 2);
					} else {
						picker.mainHandler.sendMessageDelayed(message, unitTime * 2);
					}
				} else {
					if (picker.scrollState == 0) {
						picker.updateScrollSate(1);
					}
					// While the scroller is still moving, the poll is queued again on mainHandler
					// every 32 ms until it finishes.
					Message message = picker.obtainMessage(1, 0, 0, msg.obj);
					picker.mainHandler.sendMessageDelayed(message, 32);
				}
				break;
			case 2:
				picker.valueChangeListener(msg.arg1, msg.arg2, msg.obj);
				break;
		}
	}
};
