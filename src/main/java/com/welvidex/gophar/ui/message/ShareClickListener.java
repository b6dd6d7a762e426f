/*
 * Routes a click on the title bar's right button to WebActionActivity.share.
 */
package com.welvidex.gophar.ui.message;

import android.view.View;

import com.welvidex.gophar.ui.common.TitleView;

class ShareClickListener implements TitleView.OnRightClickListener {
    final WebActionActivity activity;

    ShareClickListener(WebActionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRightClick(View rightButton) {
        activity.share();
    }
}
