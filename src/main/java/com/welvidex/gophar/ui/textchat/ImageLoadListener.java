/*
 * Puts the bitmap delivered by Volley's ImageLoader into a question row's avatar view.
 */
package com.welvidex.gophar.ui.textchat;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

class ImageLoadListener
        implements ImageLoader.ImageListener {
    final ConsultByTextActivity.MessageAdapter adapter;
    final ConsultByTextActivity.MessageAdapter.QuestionHolder holder;

    ImageLoadListener(ConsultByTextActivity.MessageAdapter adapter,
                      ConsultByTextActivity.MessageAdapter.QuestionHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
        // Volley may first answer with no bitmap while a request is pending, so a null bitmap
        // leaves the current image in place.
        if (response.getBitmap() != null) {
            this.holder.avatar.setImageBitmap(response.getBitmap());
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
