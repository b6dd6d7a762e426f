/*
 * Click handler on a voice chat message that opens the activity's showSendDialog with a resend
 * prompt when the message's send state is negative.
 */
package com.welvidex.gophar.ui.textchat;

import android.view.View;

import com.welvidex.client.upload.ChatMessage;

class ResendVoiceListener implements View.OnClickListener {
    final ConsultByTextActivity.MessageAdapter owner;
    final ChatMessage message;
    ResendVoiceListener(ConsultByTextActivity.MessageAdapter owner, ChatMessage message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        // States of 0 or more leave the click without effect.
        if(message.getSendState() < 0){
            owner.activity.showSendDialog("语音发送失败，是否重新发送?", message);
        }
    }
}
