/*
 * Volley image callback that puts a loaded bitmap into ChangeDoctorActivity's newImage view and
 * ignores errors, so a failed load leaves the view as it was.
 */
package com.welvidex.gophar.ui.mydoctor;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

class PhotoLoadListener implements ImageLoader.ImageListener {
    final ChangeDoctorActivity activity;

    PhotoLoadListener(ChangeDoctorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
        // Volley may report a response with no bitmap before the image has loaded, so only a real
        // bitmap replaces the view's image.
        if (response.getBitmap() != null) {
            activity.newImage.setImageBitmap(response.getBitmap());
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
