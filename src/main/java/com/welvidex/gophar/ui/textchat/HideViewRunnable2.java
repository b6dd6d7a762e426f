/*
 * Runnable that hides the chat screen's tip layout with GONE, so the layout also gives up its
 * space.
 */
package com.welvidex.gophar.ui.textchat;

import android.view.View;

class HideViewRunnable2 implements Runnable {
    final ConsultByTextActivity activity;

    HideViewRunnable2(ConsultByTextActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.tipLayout.setVisibility(View.GONE);
    }
}
