/*
 * When the retry button of the detail screen's loading view is tapped, starts the matching detail
 * load again: a recommendation load when resource is 1, and a record load otherwise.
 */
package com.welvidex.gophar.ui.mycenter;

import com.welvidex.widget.LoadView;

/**
 * 当出错时，点击"重试"所对应的监听函数
 */
class RecommendDetailRetryListener implements LoadView.OnBtnClickListener {
    final RecommendDetailActivity activity;

    RecommendDetailRetryListener(RecommendDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBtnClick() {
        if(activity.resource == 1){
            // A load that is still running is not started a second time.
            if (activity.loadTask == null) {
                activity.loadTask = activity.startRecommendLoad(activity.consultRecordId);
            }
        }else{
            if (activity.loadTask == null) {
                activity.loadTask = activity.startRecordLoad(activity.consultRecordId);
            }
        }
    }
}
