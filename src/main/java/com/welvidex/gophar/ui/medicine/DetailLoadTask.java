/*
 * Looks up a drug's detail page URL from its id off the main thread. On the main thread it then
 * either loads that URL into the activity's web view, or hides the fast consult layout and toasts
 * the error.
 */
package com.welvidex.gophar.ui.medicine;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

class DetailLoadTask extends AsyncTask<Void, Void, String> {
    final MedicineDetailActivity activity;
    final String drugId;
    Exception error;

    DetailLoadTask(MedicineDetailActivity activity, String drugId) {
        this.activity = activity;
        this.drugId = drugId;
    }

    protected String doInBackground(Void... params) {
        String result = null;
        try {
            // 获取详细地址
            result = activity.getAppClient().getDrugDetailUrlByBarcode(drugId);
        } catch (Exception e) {
            // The exception is kept rather than thrown, so onPostExecute, which runs on the UI
            // thread, can report its message.
            error = e;
        }
        return result;
    }

    protected void onPostExecute(String result) {
        // The activity's task reference is cleared on both outcomes before any view is touched.
        activity.loadTask = null;
        if (error == null) {
            Log.e("MedicineDetailActivity", "url" + result);
            activity.webView.loadUrl(result);
        } else {
            activity.fastConsultLayout.setVisibility(View.GONE);
            activity.toastShortInfo(error.getMessage());
        }
    }
}
