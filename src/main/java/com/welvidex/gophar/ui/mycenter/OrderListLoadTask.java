/*
 * Loads one page of ten orders off the main thread and merges it into the order screen's adapter.
 * The type picks the mode: 0 is the first load behind the full-screen loading view, 1 appends the
 * next page after a pull-up, and 2 is a pull-down refresh that replaces the list. Results and
 * errors go back to the activity's adapter, loading view and refresh layout in onPostExecute on
 * the main thread, where the activity's loadTask reference is also cleared.
 */
package com.welvidex.gophar.ui.mycenter;

import android.os.AsyncTask;
import android.view.View;

import com.welvidex.model.Order;

import java.util.List;

class OrderListLoadTask extends AsyncTask<Void, Void, List<Order>> {
    final OrderActivity activity;
    final int type;
    Exception error = null;
    int offset = 0;

    OrderListLoadTask(OrderActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    protected List<Order> doInBackground(Void... voids) {
        return loadOrders(voids);
    }

    @Override
    protected void onPostExecute(List<Order> prescriptions) {
        deliverOrders(prescriptions);
    }

    @Override
    protected void onPreExecute() {
        if (type == 0) {
            activity.loadView.startLoad();
        }
        // 上拉就直接加载10条
        if (type == 1) {
            // The offset is the number of full pages already loaded: with 25 orders shown it is 25
            // / 10 = 2.
            offset = activity.adapter.getCount() / 10;
        } else {
            activity.refreshLayout.setNoMoreData(false);// 刷新就不检测是否加载完成

        }
    }

    protected List<Order> loadOrders(Void... voids) {
        List<Order> orders = null;
        try {
            // Any failure is kept and reported later on the main thread instead of being thrown
            // here; the result then stays null.
            orders = activity.getAppClient().getOrders(10, offset);
        } catch (Exception e) {
            error = e;
        }
        return orders;
    }

    protected void deliverOrders(List<Order> orders) {
        activity.loadTask = null;
        // The loading view is completed for every type, before errors are looked at.
        activity.loadView.completeLoad();
        if (error != null) { // 错误的情况
            if (type == 0) {
                activity.loadView.setError(error.getMessage());
            } else {
                if (type == 1) {
                    activity.refreshLayout.setLoading(false);// 关闭上拉，显示下拉
                } else {
                    activity.refreshLayout.setRefreshing(false);// 关闭下拉，显示上拉
                }
                activity.showCrouton(error.getMessage(), 1000);
            }
        } else {
            if (type == 0) {
                // Only the first load decides whether the empty placeholder shows.
                if (orders.size() == 0) {
                    activity.emptyLayout.setVisibility(View.VISIBLE);
                } else {
                    activity.emptyLayout.setVisibility(View.GONE);
                }
            }
            if (type == 2) {
                activity.adapter.clearOrders();
                activity.loading = false;
            }
            if (type == 0) {
                activity.adapter.clearOrders();
                activity.loading = false;
            }
            activity.adapter.addOrders(orders);
            if (type == 1) {
                activity.refreshLayout.setLoading(false);
            } else if (type == 2) {
                activity.refreshLayout.setRefreshing(false);
            }
            // A short page means there are no more orders, so the activity's loading flag is set
            // and further pull-ups are switched off; for example a page of 7 orders ends paging.
            if (orders.size() < 10) {
                activity.loading = true;
                activity.refreshLayout.setNoMoreData(true);
            }
        }
    }
}
