/*
 * Carries an upload status and progress counts from a background callback, and hands them to the
 * activity's UploadProgressDialog when run on the UI thread.
 */
package com.welvidex.gophar.ui.textchat;

class ProgressRunnable implements Runnable {
    final CommitUserInfoActivity activity;
    final int status;
    final int current;
    final int total;

    ProgressRunnable(CommitUserInfoActivity activity, int status, int current, int total) {
        this.activity = activity;
        this.status = status;
        this.current = current;
        this.total = total;
    }

    @Override
    public void run() {
        // One is added to current, so a callback with current 0 and total 3 displays as 1 of 3.
        this.activity.locator.updateProgress(this.status, this.current + 1, this.total);
    }
}
