/*
 * Hides the activity's tip layout by setting it GONE. As a Runnable, it can be posted with a delay
 * to hide the tip later.
 */
package com.welvidex.gophar.ui.textchat;

import android.view.View;

class HideViewRunnable implements Runnable {
    final ConsultByTextActivity activity;

    HideViewRunnable(ConsultByTextActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.tipLayout.setVisibility(View.GONE);
    }
}
