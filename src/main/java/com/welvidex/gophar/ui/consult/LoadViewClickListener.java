/*
 * Retry handler for DoctorDetailActivity2's LoadView. It restarts the doctor load and the first
 * comment page, but only the ones whose task field is null. Using offset 0 makes LoadCommentsTask
 * clear any existing comments.
 */
package com.welvidex.gophar.ui.consult;

import com.welvidex.widget.LoadView;

class LoadViewClickListener implements LoadView.OnBtnClickListener {
    final DoctorDetailActivity2 activity;

    LoadViewClickListener(DoctorDetailActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onBtnClick() {
        if (activity.doctorStatusTask == null) {
            activity.doctorStatusTask = activity.loadDoctor(activity.account);
        }
        if (activity.doctorLoadTask == null) {
            activity.doctorLoadTask = activity.loadComments(activity.account, 0, activity.pageSize);
        }
    }
}
