/*
 * Volley image cache for DoctorDetailActivity2 that keeps no bitmaps: getBitmap always returns
 * null and putBitmap discards its input, so every image request misses this cache.
 */
package com.welvidex.gophar.ui.consult;

import android.graphics.Bitmap;

import com.android.volley.toolbox.ImageLoader;

class NullDoctorDetailImageCache implements ImageLoader.ImageCache {
    final DoctorDetailActivity2 activity;

    NullDoctorDetailImageCache(DoctorDetailActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public Bitmap getBitmap(String url) {
        return null;
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
    }
}
