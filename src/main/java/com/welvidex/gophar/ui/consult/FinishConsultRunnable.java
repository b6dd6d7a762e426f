/*
 * Ends the consultation with finishConsult(false) when run, without the service check used by the
 * confirm dialog.
 */
package com.welvidex.gophar.ui.consult;

class FinishConsultRunnable implements Runnable {
    final Consult2Activity activity;

    FinishConsultRunnable(Consult2Activity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.finishConsult(false);
    }
}
