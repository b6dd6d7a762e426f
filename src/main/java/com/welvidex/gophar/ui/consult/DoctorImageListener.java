/*
 * Receives the avatar image for one ConsultDoctorAdapter row. It sets the bitmap only when the
 * bitmap is non-null and the image view still carries the key the request was made for. Errors are
 * ignored, leaving the default drawable.
 */
package com.welvidex.gophar.ui.consult;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

class DoctorImageListener implements ImageLoader.ImageListener {
    final ConsultDoctorAdapter adapter;
    final ConsultDoctorAdapter.ViewHolder holder;
    final String tag;

    DoctorImageListener(ConsultDoctorAdapter adapter, ConsultDoctorAdapter.ViewHolder holder, String tag) {
        this.adapter = adapter;
        this.holder = holder;
        this.tag = tag;
    }

    public void onResponse(ImageLoader.ImageContainer response, boolean immediate) {
        // A null bitmap arrives on the immediate callback when nothing is cached yet.
        if ((response.getBitmap() != null) &&
                (holder.pharmacyPic.getTag() != null) &&
                (holder.pharmacyPic.getTag().equals(tag))) {
            holder.pharmacyPic.setImageBitmap(response.getBitmap());
        }
    }

    public void onErrorResponse(VolleyError error) {
    }
}
