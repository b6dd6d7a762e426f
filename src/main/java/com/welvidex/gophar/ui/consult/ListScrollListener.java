/*
 * Loads the next comment page in DoctorDetailActivity once the list stops scrolling at its end.
 * onScroll records the last visible position in selectedTab, and onScrollStateChanged compares it
 * with the adapter size before paging.
 */
package com.welvidex.gophar.ui.consult;

import android.widget.AbsListView;

class ListScrollListener implements android.widget.AbsListView.OnScrollListener {
    final DoctorDetailActivity activity;

    ListScrollListener(DoctorDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        activity.retries = visibleItemCount;
        // Index of the last visible row, e.g. a first visible item of 5 with 4 rows visible gives
        // 8.
        activity.selectedTab = firstVisibleItem + visibleItemCount - 1;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        final int count = activity.evaluationAdapter.getCount();
        int last = count - 1;

        // 滚动到最后加载更多
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE &&
            activity.selectedTab == last + 1 && !activity.loaded) {
            // Reached only when the list is idle and selectedTab equals the adapter count, e.g.
            // with 10 comments last is 9 and selectedTab must be 10. The next page starts after
            // the id of the last comment, and the loaded flag stops paging once a short page has
            // arrived.
            activity.showLoadingAndLoad(activity.doctorAccount,
                activity.evaluationAdapter.getCommentId(last),
                activity.pageLimit);
        }
    }
}
