/*
 * Timer task that adds one to the activity's recordElapsed on each run.
 */
package com.welvidex.gophar.ui.textchat;

import java.util.TimerTask;

class TickTask extends TimerTask {
    final ConsultByTextActivity activity;

    TickTask(ConsultByTextActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.recordElapsed++;
        // The 61st run is the first where the count exceeds 60. It sends message 60 to
        // updateHandler and then cancels this task, so no further ticks occur.
        if (this.activity.recordElapsed > 60) {
            this.activity.updateHandler.sendEmptyMessage(60);
            cancel();
        }
    }
}
