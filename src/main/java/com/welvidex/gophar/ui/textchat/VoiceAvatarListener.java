/*
 * Volley image callback that sets the avatar of one VoiceRightHolder row from the downloaded
 * bitmap; errors are ignored, leaving the current avatar in place.
 */
package com.welvidex.gophar.ui.textchat;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader.ImageListener;

class VoiceAvatarListener implements ImageListener {
    final ConsultByTextActivity.MessageAdapter owner;
    final ConsultByTextActivity.MessageAdapter.VoiceRightHolder holder;
    VoiceAvatarListener(ConsultByTextActivity.MessageAdapter owner,
               ConsultByTextActivity.MessageAdapter.VoiceRightHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void onResponse(com.android.volley.toolbox.ImageLoader.ImageContainer response, boolean isCached) {
        // An uncached request first reports a null bitmap, so only a loaded bitmap is applied to
        // the view.
        if (response.getBitmap() != null) {
            holder.avatar.setImageBitmap(response.getBitmap());
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }
}
