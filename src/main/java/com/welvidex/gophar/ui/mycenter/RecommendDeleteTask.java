/*
 * Deletes one recommendation by id off the main thread. Afterwards, on the main thread, it
 * dismisses the activity's progress dialog, clears the activity's deleteTask reference and shows
 * any error as a short toast. It does not reload the list by itself.
 */
package com.welvidex.gophar.ui.mycenter;

import android.os.AsyncTask;

/**
 * 删除指定处方的异步任务
 */
class RecommendDeleteTask extends AsyncTask<Void, Void, Void> {
    final RecommendActivity activity;
    final String recordId;
    Exception error;

    RecommendDeleteTask(RecommendActivity activity, String recordId) {
        this.activity = activity;
        this.recordId = recordId;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        return deleteRecord(voids);
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        deleteFinished(aVoid);
    }

    protected Void deleteRecord(Void... voids) {
        try {
            // A failure is stored and reported in deleteFinished instead of being thrown.
            activity.getAppClient().deleteRecommend(recordId);
        } catch (Exception e) {
            error = e;
        }
        return null;
    }

    protected void deleteFinished(Void result) {
        activity.progressDialog.dismiss();
        activity.deleteTask = null;
        if (error != null) {
            activity.toastShortInfo(error.getMessage());
        }
    }
}
