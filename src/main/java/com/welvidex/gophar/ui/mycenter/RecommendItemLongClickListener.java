/*
 * Switches the recommendation adapter into edit mode on a long press in a drug list.
 */
package com.welvidex.gophar.ui.mycenter;

import android.view.View;
import android.widget.AdapterView;

/**
 * 当长按ListView中的某一Item时，应处于编辑模式，或删除模式。此时的侦听函数
 */
class RecommendItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final RecommendAdapter adapter;

    RecommendItemLongClickListener(RecommendAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Returning false when already editing leaves the press unconsumed; returning true after
        // switching consumes it, so no click follows.
        if (adapter.getEditMode()) {
            return false;
        }
        adapter.setEditMode(true);
        return true;
    }
}
