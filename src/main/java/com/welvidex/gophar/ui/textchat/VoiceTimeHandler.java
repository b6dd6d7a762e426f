/*
 * Acts only on messages whose what is 60. It stops the recording first and then sends it, passing
 * 60 as the value; any other message is ignored.
 */
package com.welvidex.gophar.ui.textchat;

import android.os.Handler;
import android.os.Message;

/**
 * 录音满60秒：结束录音并发送
 */
class VoiceTimeHandler extends Handler {
    final ConsultByTextActivity activity;

    VoiceTimeHandler(ConsultByTextActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 60) {
            activity.stopRecording();
            activity.sendVoiceMessage(60);
        }
    }
}
