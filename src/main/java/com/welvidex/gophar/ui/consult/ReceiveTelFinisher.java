/*
 * Runnable that sets the call's answered flag before finishing the incoming-call activity, so the
 * flag is already set when the activity finishes.
 */
package com.welvidex.gophar.ui.consult;

/**
 * Name: 通话结束任务<br>
 * Function:标记通话结束标志，finish。<br/>
 */
class ReceiveTelFinisher implements Runnable {
    final RecieveTelActivity activity;

    ReceiveTelFinisher(RecieveTelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.answered = true;
        activity.finish();
    }
}
