/*
 * Forwards a click to the title view's left-click listener, whose onClick takes no view, and does
 * nothing when none is set.
 */
package com.welvidex.gophar.ui.common;

import android.view.View;

class TitleViewLeftClickListener implements View.OnClickListener {
    final TitleView titleView;

    TitleViewLeftClickListener(TitleView titleView) {
        this.titleView = titleView;
    }

    @Override
    public void onClick(View view) {
        if (titleView.leftClickListener != null) {
            titleView.leftClickListener.onClick();
        }
    }
}
