/*
 * Volley listener that puts the downloaded product image into CommentActivity's image view; load
 * errors are ignored.
 */
package com.welvidex.gophar.ui.comment;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

class CommentImageCallback implements ImageLoader.ImageListener {
    final CommentActivity activity;

    CommentImageCallback(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }

    @Override
    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
        // Skips the null bitmap of an immediate cache miss, and any response while the view's tag
        // differs from the activity's imageUrl.
        if (response.getBitmap() != null
                && activity.productImage.getTag() != null
                && activity.productImage.getTag().equals(activity.imageUrl)) {
            activity.productImage.setImageBitmap(response.getBitmap());
        }
    }
}
