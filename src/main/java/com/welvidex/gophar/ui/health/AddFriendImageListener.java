/*
 * Receives the Volley avatar load started by AddFriendLoadTask and reaches the activity's avatar
 * view through that task.
 */
package com.welvidex.gophar.ui.health;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.welvidex.zunyiyun.R;

class AddFriendImageListener implements ImageLoader.ImageListener {
    final AddFriendLoadTask task;

    /**
     * 构造方法。
     */
    AddFriendImageListener(AddFriendLoadTask task) {
        this.task = task;
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
        // Volley can call onResponse before the image is fetched with no bitmap yet, so the view
        // is left unchanged until a bitmap arrives.
        if (response.getBitmap() != null) {
            task.activity.avatarView.setImageBitmap(response.getBitmap());
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Any load error falls back to the default head icon.
        task.activity.avatarView.setImageDrawable(task.activity.getResources().getDrawable(R.drawable.icon_head_default));
    }
}
