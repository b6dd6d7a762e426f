/*
 * Sends the order in the background, using addDrugOrderByCon when resourceType is 1 and
 * addDrugOrder otherwise. On the UI thread it dismisses submitProgress and clears submitTask. On
 * failure it toasts the error; on success it opens the detail screen for order.getOrderId().
 */
package com.welvidex.gophar.ui.order;

import android.os.AsyncTask;

import com.welvidex.model.OrderInfo;

/**
 * 提交订单的任务
 *
 */
class SubmitOrderTask extends AsyncTask<Void, Void, Void> {

    final DrugToBuyActivity activity;
    // 要提交的订单
    final OrderInfo order;
    // 任务执行中可能出现的异常
    Exception error;

    /**
     * 创建任务
     *
     * @param order    订单信息
     */
    SubmitOrderTask(DrugToBuyActivity activity, OrderInfo order) {
        this.activity = activity;
        this.order = order;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            if (activity.resourceType == 1) {
                activity.getAppClient().addDrugOrderByCon(order);
            } else {
                activity.getAppClient().addDrugOrder(order);
            }
        } catch (Exception e) {
            this.error = e;
            e.printStackTrace();
        }
        return null;
    }

    /**
     * After cancel, AsyncTask calls onCancelled instead of this method, so it does not run once
     * TaskCancelListener has cleared submitProgress.
     */
    @Override
    protected void onPostExecute(Void result) {
        // 关闭进度提示对话框
        activity.submitProgress.dismiss();
        activity.submitTask = null;
        // 提交订单失败
        if (error != null) {
            activity.toastShortInfo(error.getMessage());
        }
        // 提交订单成功
        else {
            // On success only the detail screen is opened; this activity is not finished here.
            DrugToBuyActivity.openOrderDetail(activity, order.getOrderId());
        }
    }
}
