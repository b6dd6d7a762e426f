/*
 * Click handler that finishes the BindPrescriptionActivity it holds, leaving the screen without
 * binding.
 */
package com.welvidex.gophar.ui.health;

import android.view.View;

class BindPrescriptionBackListener implements View.OnClickListener {

    final BindPrescriptionActivity activity;

    BindPrescriptionBackListener(BindPrescriptionActivity activity){
        this.activity=activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
