/*
 * LruCache of bitmaps keyed by string whose size budget is counted in kilobytes. sizeOf delegates
 * to sizeOfBitmap, and entryRemoved delegates to onEntryRemoved, which calls the base
 * implementation, so a subclass can override either hook.
 */
package com.welvidex.gophar.util;

import android.graphics.Bitmap;
import android.util.LruCache;

class BitmapLruCache extends LruCache<String, Bitmap> {

    final BitmapMemoryCache owner;

    BitmapLruCache(BitmapMemoryCache owner,int maxSize) {
        super(maxSize);
        this.owner = owner;
    }

    @Override
    protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
        onEntryRemoved(evicted, key, oldValue, newValue);
    }

    @Override
    protected int sizeOf(String key, Bitmap value){
        return sizeOfBitmap(key, value);
    }

    protected int sizeOfBitmap(String url, Bitmap bitmap) {
        // Integer division truncates, so a bitmap under 1024 bytes costs 0 KB.
        return bitmap.getByteCount() / 1024;
    }

    protected void onEntryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue){
        super.entryRemoved(evicted, key, oldValue, newValue);
    }
}
