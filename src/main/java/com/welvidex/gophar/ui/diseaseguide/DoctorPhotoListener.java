/*
 * Volley image callback for a doctor row of DoctorListAdapter. A returned bitmap is drawn only
 * when the avatar's tag still equals the url this listener was made for, so a row rebound by
 * bindDoctor ignores responses meant for its earlier doctor.
 */
package com.welvidex.gophar.ui.diseaseguide;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

class DoctorPhotoListener implements ImageLoader.ImageListener
{
    final DoctorListAdapter.ViewHolder holder;
    final String url;
    final DoctorListAdapter adapter;
    DoctorPhotoListener(DoctorListAdapter adapter, DoctorListAdapter.ViewHolder holder, String url)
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
     * Failures leave the default avatar set by bindDoctor in place.
     */
    @Override
    public void onErrorResponse(VolleyError error) { }
}
