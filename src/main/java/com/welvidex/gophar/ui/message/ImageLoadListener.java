/*
 * Volley callback for one message picture. It hands a loaded bitmap, with its URL and target view,
 * to MessageAdapter.setBitmap, which checks that the view still shows that URL.
 */
package com.welvidex.gophar.ui.message;

import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

/**
 * 消息的图片加载后的处理
 */
class ImageLoadListener implements ImageLoader.ImageListener {

    final MessageAdapter adapter;
    final String url;
    final ImageView imageView;

    ImageLoadListener(MessageAdapter adapter, String url, ImageView imageView) {
        this.adapter = adapter;
        this.url = url;
        this.imageView = imageView;
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
        // Volley also calls back at once with a null bitmap while the request is still running;
        // that call is skipped, so the placeholder stays.
        if (response.getBitmap() != null) {
            adapter.setBitmap(url, response.getBitmap(), imageView);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }
}
