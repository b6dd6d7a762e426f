/*
 * Volley ImageLoader.ImageCache that keeps nothing: putBitmap drops each bitmap, so the loader
 * issues a fresh request for every image.
 */
package com.welvidex.gophar.ui.consult;

import android.graphics.Bitmap;

import com.android.volley.toolbox.ImageLoader;

class DoctorDetail3ImageCacheAdapter implements ImageLoader.ImageCache
{
	final DoctorDetailActivity3 activity;

	DoctorDetail3ImageCacheAdapter(DoctorDetailActivity3 activity)
	{
		this.activity = activity;
	}

	@Override
	public Bitmap getBitmap(String key)
	{
		// no caching: always a miss
		return null;
	}

	@Override
	public void putBitmap(String key, Bitmap value)
	{
	}
}
