package com.welvidex.gophar.ui.textchat;

import java.util.TimerTask;

class TickTask extends TimerTask {
    final ConsultByTextActivity activity;

    TickTask(ConsultByTextActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.tickCount++;
        if (this.activity.tickCount > 60) {
            this.activity.timeoutHandler.sendEmptyMessage(60);
            cancel();
        }
    }
}
