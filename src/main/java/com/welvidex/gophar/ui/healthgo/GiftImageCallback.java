/*
 * Volley image listener that shows the fetched sale picture in grayscale on the home fragment,
 * reaching the fragment through the CountdownListener that created it, and shows a default gift
 * icon when the request fails.
 */
package com.welvidex.gophar.ui.healthgo;

import android.graphics.Bitmap;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.welvidex.zunyiyun.R;

class GiftImageCallback implements ImageLoader.ImageListener {
    final CountdownListener parent;

    GiftImageCallback(CountdownListener parent) {
        this.parent = parent;
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
        // A null bitmap is skipped, since Volley can call onResponse first with an immediate empty
        // result.
        if (response.getBitmap() != null) {
            Bitmap grayImage = HealthGoHomeFragment.toGrayscale(response.getBitmap());
            this.parent.page.onsailImage.setImageBitmap(grayImage);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.parent.page.onsailImage.setImageDrawable(this.parent.page.activity.getResources().getDrawable(R.drawable.icon_health_gift_default_02));
    }
}
