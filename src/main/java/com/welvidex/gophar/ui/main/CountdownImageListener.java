/*
 * Loads the product picture once a countdown has run out. On success it shows the picture in
 * grayscale, and on failure it shows a default gift drawable. It reaches the views through the
 * CountdownListener that created it.
 */
package com.welvidex.gophar.ui.main;

import android.graphics.Bitmap;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.welvidex.zunyiyun.R;

class CountdownImageListener implements ImageLoader.ImageListener {
    final CountdownListener parent;

    CountdownImageListener(CountdownListener parent) {
        this.parent = parent;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        parent.fragment.picImage.setImageDrawable(parent.fragment.activity.getResources().getDrawable(R.drawable.icon_health_gift_default_02));
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
        // Volley can call back with a null bitmap, for example on an immediate callback before the
        // image is cached, so only a real bitmap replaces what is shown.
        if (response.getBitmap() != null) {
            Bitmap bitmap = HomeFragment.toGrayscale(response.getBitmap());
            parent.fragment.picImage.setImageBitmap(bitmap);
        }
    }
}
