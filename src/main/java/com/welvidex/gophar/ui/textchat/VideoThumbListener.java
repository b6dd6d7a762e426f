/*
 * Volley image callback that sets the avatar of one VoiceLeftHolder row when its bitmap arrives; a
 * failed request is ignored, so the avatar keeps whatever it showed.
 */
package com.welvidex.gophar.ui.textchat;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader.ImageListener;

class VideoThumbListener implements ImageListener {
    final ConsultByTextActivity.MessageAdapter owner;
    final ConsultByTextActivity.MessageAdapter.VoiceLeftHolder holder;
    VideoThumbListener(ConsultByTextActivity.MessageAdapter owner,
                              ConsultByTextActivity.MessageAdapter.VoiceLeftHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void onResponse(com.android.volley.toolbox.ImageLoader.ImageContainer response, boolean isCached) {
        // Skips the null bitmap of Volley's immediate callback; the loaded bitmap arrives in a
        // second call.
        if(response.getBitmap() != null){
            holder.avatar.setImageBitmap(response.getBitmap());
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
