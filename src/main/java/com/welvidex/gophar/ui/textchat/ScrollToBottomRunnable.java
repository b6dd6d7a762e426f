/*
 * Runnable posted by LoadHistoryTask that selects the row whose index equals the loaded page's
 * size, which is the first row after the page just inserted at the top.
 */
package com.welvidex.gophar.ui.textchat;

import java.util.List;

class ScrollToBottomRunnable implements Runnable {
    final LoadHistoryTask task;
    final List messages;

    ScrollToBottomRunnable(LoadHistoryTask task, List messages) {
        this.task = task;
        this.messages = messages;
    }

    @Override
    public void run() {
        task.activity.listView.setSelection(messages.size());
    }
}
