/*
 * Reacts to each edit of the city list screen's search box by filtering the activity's search
 * adapter and swapping which layouts are visible. Only afterTextChanged does any work; the other
 * two callbacks are empty.
 */
package com.welvidex.gophar.ui.main.region;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * 城市列表页搜索框：按输入过滤城市，切换搜索结果与城市列表
 */
class CityListSearchWatcher implements TextWatcher {
    final CityListActivity activity;
    final View emptyView;

    CityListSearchWatcher(CityListActivity activity, View emptyView) {
        this.activity = activity;
        this.emptyView = emptyView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any non-empty text counts as searching: the clear button and results layout show and the
        // city list hides, and clearing the text reverses this.
        boolean searching = !TextUtils.isEmpty(s);
        activity.searchAdapter.filter(s.toString());
        activity.clearButton.setVisibility(searching ? View.VISIBLE : View.INVISIBLE);
        activity.searchDataLayout.setVisibility(searching ? View.VISIBLE : View.GONE);
        activity.cityLayout.setVisibility(searching ? View.GONE : View.VISIBLE);
        // The empty view shows only while searching and after the filter left no rows; the filter
        // call above has to update getCount before this line reads it.
        emptyView.setVisibility(searching && activity.searchAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
    }
}
