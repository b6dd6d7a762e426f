/*
 * Receives the image loaded for one part row and sets it on that row's ImageView only when the
 * view's tag still equals the part's url; load errors are ignored.
 */
package com.welvidex.gophar.ui.diseaseguide;

import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.welvidex.model.Banner;

class PartImageListener implements ImageLoader.ImageListener {
    final PartAdapter adapter;
    final ImageView imageView;
    final Banner part;

    PartImageListener(PartAdapter adapter, ImageView imageView, Banner part) {
        this.adapter = adapter;
        this.imageView = imageView;
        this.part = part;
    }

    /**
     * Volley's ImageLoader can call this with a null bitmap before the image arrives, so the null
     * check skips that call.
     */
    @Override
    public void onResponse(ImageLoader.ImageContainer response, boolean success) {
        // the view may have been reused for another part meanwhile
        if (response.getBitmap() != null && imageView.getTag().equals(part.getUrl())) {
            imageView.setImageBitmap(response.getBitmap());
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }
}
