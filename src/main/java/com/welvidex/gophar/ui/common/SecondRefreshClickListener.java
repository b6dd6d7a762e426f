/*
 * Keeps a RefreshLayout reference and ignores clicks. Being set as a listener makes the view
 * clickable, so it absorbs touches.
 */
package com.welvidex.gophar.ui.common;

import android.view.View;

class SecondRefreshClickListener implements View.OnClickListener {

    final RefreshLayout layout;

    SecondRefreshClickListener(RefreshLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        // consumes the click without any action
    }
}
