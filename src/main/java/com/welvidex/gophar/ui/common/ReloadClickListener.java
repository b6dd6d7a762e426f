/*
 * Click listener that forwards a click to CordovaActivity.onReloadClick with the clicked view.
 */
package com.welvidex.gophar.ui.common;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
    final CordovaActivity activity;

    ReloadClickListener(CordovaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onReloadClick(v);
    }
}
