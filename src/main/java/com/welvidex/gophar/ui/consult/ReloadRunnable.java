package com.welvidex.gophar.ui.consult;

class ReloadRunnable implements Runnable {
    final Consult2Activity activity;

    ReloadRunnable(Consult2Activity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.finishConsult(false);
    }
}
