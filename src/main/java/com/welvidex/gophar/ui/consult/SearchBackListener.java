/*
 * Title-bar left-click handler that finishes the search activity it was constructed with, closing
 * that screen.
 */
package com.welvidex.gophar.ui.consult;

import com.welvidex.gophar.ui.common.TitleView;

/**
 * Name:返回按钮监听器<br>
 * Function:finish。<br/>
 */
class SearchBackListener implements TitleView.OnLeftClickListener {

    final SearchActivity activity;

    SearchBackListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        activity.finish();
    }
}
