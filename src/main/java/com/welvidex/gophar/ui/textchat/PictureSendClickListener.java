/*
 * Click handler for a picture chat message that either offers a resend after a failed send or
 * opens the picture in LoadPictureActivity.
 */
package com.welvidex.gophar.ui.textchat;

import android.content.Intent;
import android.view.View;

import com.welvidex.client.upload.ChatMessage;
import com.welvidex.gophar.ui.common.LoadPictureActivity;

class PictureSendClickListener implements View.OnClickListener {
    final ConsultByTextActivity.MessageAdapter owner;
    final ChatMessage message;
    PictureSendClickListener(ConsultByTextActivity.MessageAdapter owner, ChatMessage message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        // Example: state -1 and not finished shows the resend dialog; state 0 and not finished
        // does nothing; state 1, or any state with isFinished true, opens the picture.
        if(message.getSendState() <= 0 && !message.isFinished()){
            if(message.getSendState() < 0){
                owner.activity.showResendDialog("图片发送失败，是否重新发送?", message);
            }
        } else {
            owner.activity.startActivity(new Intent(owner.activity, LoadPictureActivity.class)
                    .putExtra("PicUrl", message.getContent()));
        }
    }
}
