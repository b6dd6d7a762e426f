/*
 * Click handler that clears the search history through the activity, empties the history adapter,
 * and shows the no-data text in place of the list.
 */
package com.welvidex.gophar.ui.consult;

import android.view.View;

/**
 * Name:清理历史全局点击<br>
 * Function:清理历史，修改界面。
 */
class SearchClearListener implements View.OnClickListener {
    final SearchActivity activity;

    SearchClearListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.clearHistory();
        activity.historyAdapter.clearItems();
        activity.noDataText.setVisibility(View.VISIBLE);
    }
}
