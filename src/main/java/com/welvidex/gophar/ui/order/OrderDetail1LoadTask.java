/*
 * Loads one order's detail for the detail screen. onPreExecute puts the load view in its loading
 * state, and doInBackground calls getDrugOrder and records any exception. onPostExecute then runs
 * on the UI thread and shows either the error or the order.
 */
package com.welvidex.gophar.ui.order;

import android.os.AsyncTask;
import android.view.View;

import com.welvidex.model.OrderInfo;

class OrderDetail1LoadTask extends AsyncTask<Void, Void, OrderInfo>
{
    final OrderDetail_1_Activity activity;
    Exception error = null;

    OrderDetail1LoadTask(OrderDetail_1_Activity activity)
    {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute()
    {
        activity.loadView.startLoad();
    }

    @Override
    protected OrderInfo doInBackground(Void... params)
    {
        OrderInfo detail = null;
        try {
            detail = activity.getAppClient().getDrugOrder(
                    (int) activity.orderId);
        } catch (Exception e) {
            error = e;
        }
        return detail;
    }

    @Override
    protected void onPostExecute(OrderInfo result)
    {
        // Clearing loadTask first lets the retry listener start another load, because it only
        // starts one when this field is null.
        activity.loadTask = null;
        if (error != null) {
            activity.loadView.setError(error.getMessage());
        }
        else {
            activity.loadView.completeLoad();
            // The navigate and delete buttons appear only after a successful load, and order is
            // stored before showOrder renders it.
            activity.navigateButton.setVisibility(View.VISIBLE);
            activity.deleteButton.setVisibility(View.VISIBLE);
            activity.order = result;
            activity.showOrder(result);
        }
    }
}
