/*
 * Loads one page of doctor comments for DoctorDetailActivity2 and feeds it into the activity's
 * adapter, showing a footer progress bar and a loading text in the meantime. An offset of 0 means
 * a fresh first page that replaces the current list, and any other offset appends. A page shorter
 * than the activity's pageSize marks the end: it sets loadingMore and leaves the footer showing
 * the all-loaded text.
 */
package com.welvidex.gophar.ui.consult;

import android.os.AsyncTask;
import android.view.View;

import com.welvidex.model.DoctorComment;

import java.util.List;

class LoadCommentsTask extends AsyncTask<Void, Void, List<DoctorComment>> {
    final DoctorDetailActivity2 activity;
    final String keyword;
    final long offset;
    final int pageSize;
    Exception error;

    LoadCommentsTask(DoctorDetailActivity2 activity,
                     String keyword,
                     long offset,
                     int pageSize) {
        this.activity = activity;
        this.keyword = keyword;
        this.offset = offset;
        this.pageSize = pageSize;
    }

    @Override
    protected void onPreExecute() {
        activity.loadText.setVisibility(View.VISIBLE);
        activity.loadText.setText("评论加载中...");
        activity.footProgress.setVisibility(View.VISIBLE);
    }

    @Override
    protected List<DoctorComment> doInBackground(Void... args) {
        try {
            return activity.getAppClient().getDoctorComments(keyword, offset, pageSize);
        } catch (Exception e) {
            // The null result is never read, since onPostExecute uses the list only when error is
            // null.
            error = e;
            return null;
        }
    }

    @Override
    protected void onPostExecute(List<DoctorComment> list) {
        // doctorLoadTask is cleared so that LoadViewClickListener can start a new comment load
        // later.
        activity.doctorLoadTask = null;
        activity.footProgress.setVisibility(View.GONE);
        activity.loadText.setVisibility(View.GONE);
        if (error == null) {
            if (offset == 0) {
                activity.adapter.clearComments();
            }
            activity.loadingMore = false;
            // 加载可以终止的条件
            if (list.size() < activity.pageSize) {
                // The check uses the activity's pageSize, not the pageSize this task was built
                // with. For example, with 10 per page and 7 returned, loadingMore becomes true and
                // the footer stays visible with the end text.
                activity.loadingMore = true;
                activity.loadText.setVisibility(View.VISIBLE);
                activity.loadText.setText("评论加载完了");
            }
            activity.adapter.addComments(list);
        } else {
            activity.loadText.setVisibility(View.VISIBLE);
            activity.loadText.setText(error.getMessage());
        }
    }
}
