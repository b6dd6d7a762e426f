/*
 * Polls the activity's voice recorder for its current level, updates recordPermitted and the
 * volume icon, then posts the activity's recordTicker again on its handler after 300 ms, so
 * polling repeats until that ticker is removed.
 */
package com.welvidex.gophar.ui.textchat;

import android.util.Log;

class AmplitudeRunnable implements Runnable {
    final ConsultByTextActivity activity;

    AmplitudeRunnable(ConsultByTextActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        double amplitude = this.activity.voiceRecorder.getAmplitude();
        Log.e("amp", "---" + amplitude);
        // -1 means the recorder yields no level, so recording is taken as not permitted
        if (amplitude == -1.0D) {
            this.activity.recordPermitted = false;
        } else {
            this.activity.recordPermitted = true;
        }
        this.activity.updateVolumeIcon(amplitude);
        // The 300 ms delay sets how often the level and icon refresh.
        this.activity.handler.postDelayed(this.activity.recordTicker, 300L);
    }
}
