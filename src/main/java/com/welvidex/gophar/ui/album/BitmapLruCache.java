/*
 * Caches decoded bitmaps by media file ID and weighs each entry by its pixel byte count, so the
 * max size is a byte budget. A bitmap that leaves by remove or replacement is recycled.
 */
package com.welvidex.gophar.ui.album;

import android.graphics.Bitmap;
import android.util.LruCache;

class BitmapLruCache extends LruCache<Long, Bitmap> {
    final PhotoPreviewAdapter owner;

    BitmapLruCache(PhotoPreviewAdapter owner, int maxSize) {
        super(maxSize);
        this.owner = owner;
    }

    @Override
    protected void entryRemoved(boolean evicted, Long key, Bitmap oldValue, Bitmap newValue) {
        //释放被移除的图片
        recycleEvicted(evicted, key, oldValue, newValue);
    }

    @Override
    protected int sizeOf(Long key, Bitmap value) {
        return bitmapSize(key, value);
    }

    //返回图片占用的字节数
    protected int bitmapSize(Long key, Bitmap value) {
        return value.getByteCount();
    }

    //非淘汰方式移除（remove或替换）时释放旧图片
    protected void recycleEvicted(boolean evicted, Long key, Bitmap oldValue, Bitmap newValue) {
        // Evicted bitmaps are not recycled here. PhotoPreviewAdapter recycles one later, when the
        // row still showing it is rebound.
        if(!evicted && oldValue != null) {
            oldValue.recycle();
        }
    }
}
