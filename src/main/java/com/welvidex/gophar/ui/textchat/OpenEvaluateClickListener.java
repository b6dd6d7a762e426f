/*
 * Opens the evaluation screen for the current consult with request code 22222. It passes the
 * doctor account as account, or an empty string when no consult info is loaded, and the consult id
 * as key_id.
 */
package com.welvidex.gophar.ui.textchat;

import android.content.Intent;
import android.view.View;

class OpenEvaluateClickListener implements View.OnClickListener {
    final ConsultByTextActivity activity;

    OpenEvaluateClickListener(ConsultByTextActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivityForResult(new Intent(activity, EvaluateActivity.class)
                        .putExtra("account", activity.consultation.getConsultInfo() != null ?
                                activity.consultation.getConsultInfo().getDocAccount() : "")
                        .putExtra("key_id", activity.businessId),
                22222);
    }
}
