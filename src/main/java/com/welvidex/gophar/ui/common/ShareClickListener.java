/*
 * Click listener that opens the share screen through CordovaActivity.openShareActivity.
 */
package com.welvidex.gophar.ui.common;

import android.view.View;

class ShareClickListener implements View.OnClickListener {
    final CordovaActivity activity;

    ShareClickListener(CordovaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openShareActivity();
    }
}
