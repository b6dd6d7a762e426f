/*
 * Volley image callback that sets the avatar of one TextLeftHolder row from the downloaded bitmap;
 * errors are ignored, leaving the avatar unchanged.
 */
package com.welvidex.gophar.ui.textchat;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageLoader.ImageListener;

class ImageLoadListener2 implements ImageListener {
    final ConsultByTextActivity.MessageAdapter owner;
    final ConsultByTextActivity.MessageAdapter.TextLeftHolder holder;
    ImageLoadListener2(ConsultByTextActivity.MessageAdapter owner,
                      ConsultByTextActivity.MessageAdapter.TextLeftHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer response, boolean isCached) {
        // Volley first reports an uncached request with a null bitmap and calls again when the
        // download ends, so the null case is skipped.
        if(response.getBitmap() != null){
            holder.avatar.setImageBitmap(response.getBitmap());
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }
}
