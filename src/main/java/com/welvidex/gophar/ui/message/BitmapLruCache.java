/*
 * LRU cache of message pictures keyed by URL. It measures entries in bytes rather than by count,
 * so the maxSize passed in by MessageAdapter.BitmapCache is a memory budget.
 */
package com.welvidex.gophar.ui.message;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 消息图片使用的LruCache
 */
class BitmapLruCache extends LruCache<String, Bitmap> {
    final MessageAdapter.BitmapCache imageCache;
    final MessageAdapter adapter;

    BitmapLruCache(MessageAdapter.BitmapCache imageCache, int maxSize, MessageAdapter adapter) {
        super(maxSize);
        this.imageCache = imageCache;
        this.adapter = adapter;
    }

    @Override
    protected int sizeOf(String url, Bitmap value) {
        return sizeOfBitmap(url, value);
    }

    protected int sizeOfBitmap(String url, Bitmap value) {
        // Bytes of pixel data, e.g. a 100×100 ARGB_8888 bitmap has 400 row bytes × 100 rows =
        // 40,000.
        return value.getRowBytes() * value.getHeight();
    }
}
