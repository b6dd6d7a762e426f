/*
 * Volley image cache that stores nothing. getBitmap always returns null, so every lookup misses
 * this cache, and putBitmap discards the bitmap it is given.
 */
package com.welvidex.gophar.ui.consult;

import android.graphics.Bitmap;

import com.android.volley.toolbox.ImageLoader;

/**
 * 名称：imageCache实现<br>
 * 功能：没有缓存<br/>
 */
class EvaluateImageCache implements ImageLoader.ImageCache {
	final EvaluateActivity activity;

	EvaluateImageCache(EvaluateActivity activity) {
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
