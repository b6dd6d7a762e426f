/*
 * Runnable that plays SoundPool sound id 1 at full left and right volume, priority 2, looping
 * forever (-1) at normal rate.
 */
package com.welvidex.gophar.ui.consult;

/**
 * Name:铃声播放<br/>
 * Function:开始循环播放铃声。<br/>
 */
class ReceiveTelRingPlayer implements Runnable {
    final RecieveTelActivity activity;

    ReceiveTelRingPlayer(RecieveTelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.soundPool.play(1, 1, 1, 2, -1, 1f);
    }
}
