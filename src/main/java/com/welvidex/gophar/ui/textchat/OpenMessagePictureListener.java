/*
 * Click handler that opens LoadPictureActivity for a picture chat message, using the message
 * content itself as the PicUrl extra.
 */
package com.welvidex.gophar.ui.textchat;

import android.content.Intent;
import android.view.View;

import com.welvidex.client.upload.ChatMessage;
import com.welvidex.gophar.ui.common.LoadPictureActivity;

class OpenMessagePictureListener implements View.OnClickListener {
    final ConsultByTextActivity.MessageAdapter owner;
    final ChatMessage message;
    OpenMessagePictureListener(ConsultByTextActivity.MessageAdapter owner, ChatMessage message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        // The content string is passed unchanged as the picture URL, so it must hold the picture
        // address for this message type.
        owner.activity.startActivity(new Intent(owner.activity, LoadPictureActivity.class)
                .putExtra("PicUrl", message.getContent()));
    }
}
