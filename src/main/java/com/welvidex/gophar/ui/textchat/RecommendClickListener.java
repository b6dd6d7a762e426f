/*
 * Click handler that opens RecommendDetailActivity for the current consultation, passing the
 * activity's businessId as consultRecordId and resource 1.
 */
package com.welvidex.gophar.ui.textchat;

import android.content.Intent;
import android.view.View;

import com.welvidex.gophar.ui.mycenter.RecommendDetailActivity;

class RecommendClickListener implements View.OnClickListener {
    final ConsultByTextActivity.MessageAdapter owner;
    RecommendClickListener(ConsultByTextActivity.MessageAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.activity.startActivity(new Intent(owner.activity, RecommendDetailActivity.class)
                .putExtra("consultRecordId", owner.activity.businessId).putExtra("resource", 1));
    }
}
