/*
 * Volley image callback that puts a downloaded picture into one ImageRightHolder row, but only
 * while that row still shows the same message. Row views are reused, so a response arriving late
 * for an earlier message must not overwrite the picture now bound to the view. The picImage tag
 * must be set before loading, since toString is called on it and compared with the message
 * content.
 */
package com.welvidex.gophar.ui.textchat;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.welvidex.client.upload.ChatMessage;

class TaggedImageListener implements ImageListener {
    final ConsultByTextActivity.MessageAdapter owner;
    final ConsultByTextActivity.MessageAdapter.ImageRightHolder holder;
    final ChatMessage message;
    TaggedImageListener(ConsultByTextActivity.MessageAdapter owner,
                        ConsultByTextActivity.MessageAdapter.ImageRightHolder holder,
                        ChatMessage message) {
        this.owner = owner;
        this.holder = holder;
        this.message = message;
    }

    @Override
    public void onResponse(com.android.volley.toolbox.ImageLoader.ImageContainer response, boolean isCached) {
        // only set the bitmap if the view is still tagged with this message's picture
        if(response.getBitmap() != null && holder.picImage.getTag().toString().equals(message.getContent())){
            // Errors fall through to the empty onErrorResponse and leave the view unchanged.
            holder.picImage.setImageBitmap(response.getBitmap());
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
