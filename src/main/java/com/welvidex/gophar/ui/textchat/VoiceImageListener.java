package com.welvidex.gophar.ui.textchat;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader.ImageListener;

/**
 * Volley image callback that sets the avatar of one RecommendHolder row from the downloaded
 * bitmap; errors are ignored, so the avatar stays as it was.
 */
class VoiceImageListener implements ImageListener {
    final ConsultByTextActivity.MessageAdapter owner;
    final ConsultByTextActivity.MessageAdapter.RecommendHolder holder;
    VoiceImageListener(ConsultByTextActivity.MessageAdapter owner,
                             ConsultByTextActivity.MessageAdapter.RecommendHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void onResponse(com.android.volley.toolbox.ImageLoader.ImageContainer response, boolean isCached) {
        // A null bitmap comes with the immediate callback before the download ends, so it is
        // skipped.
        if(response.getBitmap() != null){
            holder.avatar.setImageBitmap(response.getBitmap());
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }
}
