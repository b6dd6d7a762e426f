/*
 * Close-button handler that finishes the BindPrescriptionActivity it holds, ending the screen
 * without a bind.
 */
package com.welvidex.gophar.ui.health;

import android.view.View;

class BindPrescriptionCloseListener implements View.OnClickListener {

    final  BindPrescriptionActivity activity;

    BindPrescriptionCloseListener(BindPrescriptionActivity activity){
        this.activity=activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
