/*
 * Loads the order for activity.orderId in the background while loadView shows progress. On the UI
 * thread it clears loadTask. On failure it shows the error in loadView; on success it stores the
 * order in activity.order and passes it to showOrder.
 */
package com.welvidex.gophar.ui.order;

import android.os.AsyncTask;

import com.welvidex.model.OrderInfo;

/**
 * 加载订单的任务
 *
 */
class LoadOrderTask extends AsyncTask<Void, Void, OrderInfo> {

    final OrderDetail_0_Activity activity;
    // 可能引发的异常
    Exception error = null;

    /**
     * 创建任务
     */
    LoadOrderTask(OrderDetail_0_Activity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        activity.loadView.startLoad();
    }

    @Override
    protected OrderInfo doInBackground(Void... params) {
        OrderInfo order = null;
        try {
            order = activity.getAppClient().getDrugOrder((int) activity.orderId);
        } catch (Exception e) {
            this.error = e;
        }
        // Null on failure; onPostExecute branches on error, not on this result.
        return order;
    }

    @Override
    protected void onPostExecute(OrderInfo result) {
        activity.loadTask = null;
        // 加载订单信息失败，显示错误信息
        if (this.error != null) {
            activity.loadView.setError(this.error.getMessage());
        }
        // 加载成功，显示订单信息
        else {
            activity.loadView.completeLoad();
            activity.order = result;
            activity.showOrder(result);
        }
    }
}
