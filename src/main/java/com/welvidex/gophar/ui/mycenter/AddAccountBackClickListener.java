/*
 * Closes the add-account screen when its back control is clicked, by finishing the activity; this
 * listener saves nothing itself.
 */
package com.welvidex.gophar.ui.mycenter;

import android.view.View;

class AddAccountBackClickListener implements View.OnClickListener {
    final AddAccountActivity activity;

    AddAccountBackClickListener(AddAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
