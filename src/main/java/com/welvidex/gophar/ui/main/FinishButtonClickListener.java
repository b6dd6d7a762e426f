/*
 * Finishes the activity hosting the fragment when the bound view is clicked, the same action as
 * FinishClickListener.
 */
package com.welvidex.gophar.ui.main;

import android.view.View;

class FinishButtonClickListener implements View.OnClickListener {

    final HealthFragment owner;

    FinishButtonClickListener(HealthFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View v) {
        owner.getHostActivity().finish();

    }
}
