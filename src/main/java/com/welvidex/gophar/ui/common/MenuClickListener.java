/*
 * Click listener that forwards every click to the activity's onClick, so menu views share one
 * handler.
 */
package com.welvidex.gophar.ui.common;

import android.view.View;

class MenuClickListener implements View.OnClickListener {
    final CordovaActivity activity;

    MenuClickListener(CordovaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onClick(v);
    }
}
