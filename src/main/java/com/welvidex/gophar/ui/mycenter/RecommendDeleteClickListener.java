/*
 * Asks the activity to confirm deletion of the record at the position this listener was created
 * for, reading that record from the adapter's list at click time.
 */
package com.welvidex.gophar.ui.mycenter;

import android.view.View;

/**
 * 在编辑模式下，点击某一Item时，删除该Item中的内容
 */
class RecommendDeleteClickListener implements View.OnClickListener {
    final RecommendAdapter adapter;
    final int position;

    RecommendDeleteClickListener(RecommendAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.activity.confirmDelete(adapter.records.get(position).getBusiId());
    }
}
