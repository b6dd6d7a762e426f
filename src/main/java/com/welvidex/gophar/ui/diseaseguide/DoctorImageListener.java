/*
 * Volley image callback for one doctor row of DoctorListActivity2's adapter. When a bitmap
 * arrives, it is drawn into the holder's avatar only if the avatar's tag still equals the
 * requested url. A recycled row that was rebound to another doctor therefore keeps its newer
 * image.
 */
package com.welvidex.gophar.ui.diseaseguide;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

class DoctorImageListener implements ImageLoader.ImageListener
{
	final DoctorListActivity2.DoctorAdapter adapter;
	final DoctorListActivity2.DoctorAdapter.DoctorViewHolder holder;
	final String url;
	DoctorImageListener(DoctorListActivity2.DoctorAdapter adapter, DoctorListActivity2.DoctorAdapter.DoctorViewHolder holder, String url)
	{
		this.adapter = adapter;
		this.holder = holder;
		this.url = url;
	}
	@Override
	public void onResponse(ImageLoader.ImageContainer response, boolean immediate)
	{
		if(response.getBitmap() != null && holder.avatar.getTag() != null && 
				holder.avatar.getTag().equals(url))
		{
			holder.avatar.setImageBitmap(response.getBitmap());
		}
	}
	/**
	 * Load failures are ignored, and the avatar stays as it was.
	 */
	@Override
	public void onErrorResponse(VolleyError error) { }
}
