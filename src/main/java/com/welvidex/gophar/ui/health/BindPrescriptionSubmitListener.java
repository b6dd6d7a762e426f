/*
 * Submit handler. A user who is not logged in is sent to LoginActivity. Otherwise a bind of scanId
 * with storeId is started, unless a bind task is already stored.
 */
package com.welvidex.gophar.ui.health;

import android.content.Intent;
import android.view.View;

import com.welvidex.gophar.ui.mycenter.LoginActivity;

class BindPrescriptionSubmitListener implements View.OnClickListener {

    final BindPrescriptionActivity activity;
    BindPrescriptionSubmitListener(BindPrescriptionActivity activity){
        this.activity=activity;
    }

    @Override
    public void onClick(View view) {
        if (!activity.isUserLogin()) {
            // Request code 111 marks this login launch when its result returns to the activity.
            activity.startActivityForResult(new Intent(activity, LoginActivity.class), 111);
        } else {
            if (activity.bondTask == null) {
                activity.bondTask =activity.startBond(Long.valueOf(activity.scanId),Long.valueOf(activity
                        .storeId));
            }
        }
    }
}
