/*
 * Holds a RefreshLayout but does nothing on click. Attaching it makes a view clickable, so touches
 * stop at that view.
 */
package com.welvidex.gophar.ui.common;

import android.view.View;

class FirstRefreshClickListener implements View.OnClickListener {

    final RefreshLayout layout;

    FirstRefreshClickListener(RefreshLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        // consumes the click without any action
    }
}
