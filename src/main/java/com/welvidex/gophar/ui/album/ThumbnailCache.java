/*
 * LruCache of thumbnails keyed by media id and bounded by total bitmap bytes. Entries that leave
 * through remove or replacement are recycled, while size-based evictions are not.
 */
package com.welvidex.gophar.ui.album;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 缩略图缓存器
 */
class ThumbnailCache extends LruCache<Long, Bitmap> 
{
	final PhotoAlbumAdapter adapter;

	ThumbnailCache(PhotoAlbumAdapter adapter, int maxSize) 
	{
		super(maxSize);
		this.adapter = adapter;
	}

	@Override
	protected void entryRemoved(boolean evicted, Long key, Bitmap oldValue, Bitmap newValue) 
	{
		onEntryEvicted(evicted, key, oldValue, newValue);
	}

	@Override
	protected int sizeOf(Long key, Bitmap value) 
	{
		return sizeOfBitmap(key, value);
	}

	protected int sizeOfBitmap(Long key, Bitmap value) 
	{
		// Counting bytes makes the adapter's maxSize a byte budget.
		return value.getByteCount();
	}

	protected void onEntryEvicted(boolean evicted, Long key, Bitmap oldValue, Bitmap newValue) 
	{
		// evicted is false when the entry was removed or replaced by put; only then is the old
		// bitmap recycled.
		if (!evicted && oldValue != null) 
		{
			oldValue.recycle();
		}
	}
}
