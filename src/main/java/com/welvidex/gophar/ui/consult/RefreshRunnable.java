package com.welvidex.gophar.ui.consult;

class RefreshRunnable implements Runnable {
    final Consult2Activity activity;

    RefreshRunnable(Consult2Activity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.finishConsult(false);
    }
}
