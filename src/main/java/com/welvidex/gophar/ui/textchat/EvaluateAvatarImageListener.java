/*
 * Volley image callback that shows the downloaded bitmap in the EvaluateActivity's avatarImage; a
 * load error is ignored and leaves the current avatar as it is.
 */
package com.welvidex.gophar.ui.textchat;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageLoader.ImageListener;

class EvaluateAvatarImageListener implements ImageListener {
    final EvaluateActivity activity;
    EvaluateAvatarImageListener(EvaluateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
        // The first, immediate callback may carry no bitmap yet, so only a loaded bitmap is set.
        if(response.getBitmap() != null) {
            activity.avatarImage.setImageBitmap(response.getBitmap());
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }
}
