/*
 * Finishes the activity hosting the fragment on click; its body matches FinishButtonClickListener.
 */
package com.welvidex.gophar.ui.main;

import android.view.View;

class FinishClickListener implements View.OnClickListener {

    final HealthFragment owner;

    FinishClickListener(HealthFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View v) {
        owner.getHostActivity().finish();
    }
}
