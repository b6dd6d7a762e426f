/*
 * Volley image cache for Consult2Activity that stores nothing: every lookup misses and every put
 * is dropped, so ImageLoader never serves a bitmap from this memory cache.
 */
package com.welvidex.gophar.ui.consult;

import android.graphics.Bitmap;

import com.android.volley.toolbox.ImageLoader;

class NullConsult2ImageCache implements ImageLoader.ImageCache {
    final Consult2Activity activity;

    NullConsult2ImageCache(Consult2Activity activity) {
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
