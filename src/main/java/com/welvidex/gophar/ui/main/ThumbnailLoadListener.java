/*
 * Volley callback that puts a loaded avatar bitmap into a possibly recycled row and ignores load
 * errors.
 */
package com.welvidex.gophar.ui.main;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

class ThumbnailLoadListener implements ImageLoader.ImageListener {

	final MessageListAdapter adapter;
	final MessageListAdapter.DoctorViewHolder holder;
	final String tag;

	ThumbnailLoadListener(MessageListAdapter adapter, MessageListAdapter.DoctorViewHolder holder,
			String tag) {
		this.adapter = adapter;
		this.holder = holder;
		this.tag = tag;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// ignored...
	}

	@Override
	public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
		// Volley can call back with a null bitmap before the image is loaded; such calls are
		// skipped.
		if (response.getBitmap() != null) {
			// The avatar's tag must still equal this request's tag, so a row recycled for another
			// item keeps its newer image.
			if (holder.avatar.getTag().equals(tag)) {
				holder.avatar.setImageBitmap(response.getBitmap());
			}
		}
	}
}
