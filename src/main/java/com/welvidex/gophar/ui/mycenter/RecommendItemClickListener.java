/*
 * Handles taps inside a row's drug list by opening the detail screen for the record that owns the
 * row, unless the adapter is in edit mode.
 */
package com.welvidex.gophar.ui.mycenter;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * 点击某一Item时的侦听函数
 */
class RecommendItemClickListener implements AdapterView.OnItemClickListener {
    final RecommendAdapter adapter;
    final long recordId;

    RecommendItemClickListener(RecommendAdapter adapter, long recordId) {
        this.adapter = adapter;
        this.recordId = recordId;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (!adapter.getEditMode()) {
            Intent intent = new Intent();
            intent.setClass(adapter.activity, RecommendDetailActivity.class);
            // Uses the record id captured when the row was bound, not the position of the tapped
            // drug.
            intent.putExtra("consultRecordId", recordId);
            adapter.activity.startActivity(intent);
        }
    }
}
