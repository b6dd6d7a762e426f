/*
 * Forwards a click, with the clicked view, to the title view's right-click listener, and does
 * nothing when none is set.
 */
package com.welvidex.gophar.ui.common;

import android.view.View;

class TitleViewDoubleRightClickListener implements View.OnClickListener {
    final TitleView titleView;

    TitleViewDoubleRightClickListener(TitleView titleView) {
        this.titleView = titleView;
    }

    @Override
    public void onClick(View view) {
        if (titleView.rightClickListener != null) {
            titleView.rightClickListener.onRightClick(view);
        }
    }
}
