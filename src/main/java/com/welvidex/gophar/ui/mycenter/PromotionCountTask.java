/*
 * Fetches the user's promotion value in the background and passes it to the promotion web page as
 * a number. Any exception is kept in error and shown as a toast. Otherwise the result is parsed
 * into the activity's state and sent to the page's dio JavaScript function.
 */
package com.welvidex.gophar.ui.mycenter;

import android.os.AsyncTask;
import android.view.View;

class PromotionCountTask extends AsyncTask<Void, Void, String> {
    final UsersPromotionActivity activity;
    Exception error;

    PromotionCountTask(UsersPromotionActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected String doInBackground(Void... params) {
        return fetchCount(params);
    }

    @Override
    protected void onPostExecute(String count) {
        showCount(count);
    }

    protected String fetchCount(Void... params) {
        String count = null;

        try {
            count = activity.getAppClient().getPromotion();
        } catch (Exception e) {
            error = e;
        }

        return count;
    }

    protected void showCount(String count) {
        super.onPostExecute(count);
        activity.promotionTask = null;
        activity.progressBar.setVisibility(View.GONE);

        if (error != null) {
            activity.toastShortInfo(error.getMessage());
            activity.progressBar.setVisibility(View.GONE);
        } else {
            try {
                // A null or non-numeric reply falls back to 0, since parseInt throws for both.
                activity.state = Integer.parseInt(count);
            } catch (Exception ex) {
                activity.state = 0;
            }

            // A reply of 3 produces javascript:dio(3).
            activity.webView.loadUrl("javascript:dio(" + activity.state + ")");
        }
    }
}
