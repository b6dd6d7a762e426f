/*
 * Shows a product picture loaded through Volley in the fragment's picImage. The picture is grayed
 * out when the product is no longer available, and a default gift drawable replaces it if loading
 * fails.
 */
package com.welvidex.gophar.ui.main;

import android.graphics.Bitmap;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.welvidex.model.Product;
import com.welvidex.zunyiyun.R;

class ImageLoadListener implements ImageLoader.ImageListener {
    final HomeFragment fragment;
    final Product info;

    ImageLoadListener(HomeFragment fragment, Product info) {
        this.fragment = fragment;
        this.info = info;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        fragment.picImage.setImageDrawable(fragment.activity.getResources().getDrawable(R.drawable.icon_health_gift_default_02));
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
        if (response.getBitmap() != null) {
            // Grayscale is used when the left amount is exactly zero or the promotion end time
            // lies before the system date. Otherwise the bitmap is shown as loaded.
            Bitmap bitmap = info.getLeftAmount() == 0 ||
                    info.getPromotEndTime() < info.getSysDate() ?
                    HomeFragment.toGrayscale(response.getBitmap()) : response.getBitmap();

            fragment.picImage.setImageBitmap(bitmap);
        }
    }
}
