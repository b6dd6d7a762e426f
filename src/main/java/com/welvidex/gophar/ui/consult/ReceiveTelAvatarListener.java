/*
 * Volley image listener that puts a loaded bitmap into the incoming-call screen's avatar view.
 * Load errors are ignored, leaving the avatar unchanged.
 */
package com.welvidex.gophar.ui.consult;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

/**
 * Name:头像加载监听<br/>
 * Function:加载头像，更新ui，不一定成功。<br/>
 */
class ReceiveTelAvatarListener implements ImageLoader.ImageListener {
    final RecieveTelActivity activity;

    ReceiveTelAvatarListener(RecieveTelActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
        // Volley can call back immediately with a null bitmap before the load finishes, so only a
        // real bitmap is applied.
        if (response.getBitmap() != null) {
            activity.avatar.setImageBitmap(response.getBitmap());
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }
}
