/*
 * Click handler on a text chat message that asks whether to resend it, but only when its send
 * state marks a failure.
 */
package com.welvidex.gophar.ui.textchat;

import android.view.View;

import com.welvidex.client.upload.ChatMessage;

class ResendTextListener implements View.OnClickListener {
    final ConsultByTextActivity.MessageAdapter owner;
    final ChatMessage message;
    ResendTextListener(ConsultByTextActivity.MessageAdapter owner, ChatMessage message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        // a negative value marks a message whose sending failed
        if(message.getSendState() < 0){
            // A send state of 0 or above does nothing on click.
            owner.activity.showResendDialog("信息发送失败，是否重新发送?", message);
        }
    }
}
