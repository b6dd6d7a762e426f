/*
 * Receives the result of loading the head image on the QR code screen and puts either the loaded
 * picture, or a default head icon on failure, into the activity's head image view.
 */
package com.welvidex.gophar.ui.mycenter;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.welvidex.zunyiyun.R;

/**
 * 二维码页面头像加载回调函数
 */
class QrCodeImageListener implements ImageLoader.ImageListener {
    final QrCodeActivity activity;

    QrCodeImageListener(QrCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer imageContainer, boolean b) {
        // The listener can be called with no bitmap yet while the image is still loading; such
        // calls keep the current image.
        if (imageContainer.getBitmap() != null) {
            activity.headImage.setImageBitmap(imageContainer.getBitmap());
        }
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        activity.headImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_head_5));
    }
}
