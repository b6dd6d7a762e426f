/*
 * Item click handler that opens RecommendDetailActivity for the current consultation, whatever row
 * was tapped.
 */
package com.welvidex.gophar.ui.textchat;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.welvidex.gophar.ui.mycenter.RecommendDetailActivity;

class RecommendItemClickListener implements AdapterView.OnItemClickListener {
    final ConsultByTextActivity.MessageAdapter owner;
    RecommendItemClickListener(ConsultByTextActivity.MessageAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position and id are ignored: every row passes the same businessId as consultRecordId and
        // resource 1.
        owner.activity.startActivity(new Intent(owner.activity, RecommendDetailActivity.class)
                .putExtra("consultRecordId", owner.activity.businessId).putExtra("resource", 1));
    }
}
