/*
 * Receives Volley image load results and puts the bitmap into the information screen's avatar
 * view. A null bitmap, such as the immediate callback for an image not yet cached, and any error
 * both leave the view as it was.
 */
package com.welvidex.gophar.ui.mycenter;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

class AvatarImageListener implements ImageLoader.ImageListener{

    final InformationActivity activity;

    AvatarImageListener(InformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer container, boolean isImmediate) {
        if (container.getBitmap() != null) {
            activity.avatarView.setImageBitmap(container.getBitmap());
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }
}
