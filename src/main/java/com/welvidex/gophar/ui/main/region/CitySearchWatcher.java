/*
 * Filters the city search screen's adapter on every edit and toggles the clear button, the result
 * list and the empty view.
 */
package com.welvidex.gophar.ui.main.region;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * 城市搜索页搜索框：按输入过滤城市
 */
class CitySearchWatcher implements TextWatcher {
    final CitySearchActivity activity;
    final CitySearchAdapter adapter;
    final View emptyView;

    CitySearchWatcher(CitySearchActivity activity, CitySearchAdapter adapter, View emptyView) {
        this.activity = activity;
        this.adapter = adapter;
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
        // Filtering runs first so getCount below reflects the new text.
        adapter.filter(s.toString());
        activity.clearButton.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);
        // Unlike the city list screen, the empty view here depends only on the row count, so it
        // also shows for an empty search box whenever the filter then yields no rows.
        boolean empty = adapter.getCount() == 0;
        activity.searchResultList.setVisibility(empty ? View.GONE : View.VISIBLE);
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
    }
}
