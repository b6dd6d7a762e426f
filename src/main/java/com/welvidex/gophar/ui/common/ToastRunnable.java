/*
 * Runnable that shows a short toast through CordovaActivity.toastShortInfo. It can be posted to
 * the UI thread from background code.
 */
package com.welvidex.gophar.ui.common;

class ToastRunnable implements Runnable {
    final CordovaActivity activity;
    final String message;

    ToastRunnable(CordovaActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        activity.toastShortInfo(message);
    }
}
