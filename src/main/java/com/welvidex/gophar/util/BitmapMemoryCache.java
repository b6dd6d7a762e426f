/*
 * Backs Volley's ImageLoader.ImageCache with a BitmapLruCache, so getBitmap and putBitmap read and
 * write bitmaps by URL in memory with least-recently-used eviction.
 */
package com.welvidex.gophar.util;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

public class BitmapMemoryCache implements ImageLoader.ImageCache {

    private LruCache<String,Bitmap> cache;

    public BitmapMemoryCache(){
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        // One eighth of the heap limit, in KB to match sizeOfBitmap; a 256 MB limit gives 262144 /
        // 8 = 32768 KB.
        int memoryCacheSize = (maxMemory / 8);
        cache = new BitmapLruCache(this,memoryCacheSize);
    }

    @Override
    public Bitmap getBitmap(String url) {
        return cache.get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        cache.put(url,bitmap);
    }
}
