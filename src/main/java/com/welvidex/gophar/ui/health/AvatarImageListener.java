/*
 * Puts an avatar bitmap loaded by Volley's ImageLoader into the view that requested it.
 */
package com.welvidex.gophar.ui.health;

import android.graphics.Bitmap;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.welvidex.gophar.ui.common.CircleImageView;

class AvatarImageListener implements ImageLoader.ImageListener {
	final FriendsAdapter adapter;
	final CircleImageView avatar;
	final String tag;

	AvatarImageListener(FriendsAdapter adapter, CircleImageView avatar,
			String tag) {
		this.adapter = adapter;
		this.avatar = avatar;
		this.tag = tag;
	}

	@Override
	public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
		Bitmap bitmap = response.getBitmap();
		// Volley may call back first with no bitmap on a cache miss, then again with the loaded
		// one; the tag check skips a view whose tag no longer names this URL.
		if ((bitmap != null) && avatar.getTag().equals(tag))
			avatar.setImageBitmap(bitmap);
	}

	@Override
	public void onErrorResponse(VolleyError error) {
	}
}
