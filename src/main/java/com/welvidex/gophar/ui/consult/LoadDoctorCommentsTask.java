/*
 * Loads one page of doctor comments for DoctorDetailActivity, then dismisses its progress dialog
 * and shows any error as a toast. An offset of 0 clears the evaluation adapter first. A short page
 * sets loaded, which ListScrollListener checks before it requests more.
 */
package com.welvidex.gophar.ui.consult;

import android.os.AsyncTask;

import com.welvidex.model.DoctorComment;

import java.util.List;

class LoadDoctorCommentsTask extends AsyncTask<Void, Void, List<DoctorComment>> {
    final DoctorDetailActivity activity;
    final String keyword;
    final long offset;
    final int pageSize;
    Exception error;

    LoadDoctorCommentsTask(DoctorDetailActivity activity,
                           String keyword,
                           long offset,
                           int pageSize) {
        this.activity = activity;
        this.keyword = keyword;
        this.offset = offset;
        this.pageSize = pageSize;
    }

    @Override
    protected List<DoctorComment> doInBackground(Void... args) {
        try {
            return activity.getAppClient().getDoctorComments(keyword, offset, pageSize);
        } catch (Exception e) {
            error = e;
            return null;
        }
    }

    @Override
    protected void onPostExecute(List<DoctorComment> list) {
        // Reset first so that TabChangeListener can start a new load; CancelLoadListener resets
        // the same field when the task is cancelled.
        activity.consultTask = null;

        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }

        if (error == null) {
            if (offset == 0) {
                activity.evaluationAdapter.clearComments();
            }

            activity.loaded = false;
            // 加载可以终止的条件
            if (list.size() < activity.pageLimit) {
                // For example, with pageLimit 10, a full page of 10 keeps loaded false so
                // scrolling can fetch more, while 9 comments stop further paging.
                activity.loaded = true;
            }

            activity.evaluationAdapter.addComments(list);
        } else {
            activity.toastShortInfo(error.getMessage());
        }
    }
}
