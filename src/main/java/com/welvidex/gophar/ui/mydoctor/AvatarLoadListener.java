/*
 * Volley image callback that puts a loaded bitmap into ChangeDoctorActivity's oldImage view and
 * ignores errors, so a failed load leaves the view as it was.
 */
package com.welvidex.gophar.ui.mydoctor;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

class AvatarLoadListener implements ImageLoader.ImageListener {
    final ChangeDoctorActivity activity;

    AvatarLoadListener(ChangeDoctorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
        // Volley may call onResponse with a null bitmap before the image has loaded, so the view
        // is only changed once a bitmap exists.
        if (response.getBitmap() != null) {
            activity.oldImage.setImageBitmap(response.getBitmap());
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
