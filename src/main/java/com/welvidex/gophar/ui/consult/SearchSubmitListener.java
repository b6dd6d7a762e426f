/*
 * Click handler that starts a search by calling the search activity's doSearch each time the view
 * is clicked.
 */
package com.welvidex.gophar.ui.consult;

import android.view.View;

/**
 * Name: 提交搜索按钮响应事件<br>
 * Function:执行搜索。<br/>
 */
class SearchSubmitListener implements View.OnClickListener {
    final SearchActivity activity;

    SearchSubmitListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.doSearch();
    }
}
