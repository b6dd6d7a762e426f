/*
 * Closes the deal for one order in the background through closeDeal. Then, on the UI thread, it
 * clears receiveTask and dismisses progressDialog. On success it reloads the order detail and sets
 * RESULT_OK; on failure it toasts the message. Unlike the cancel and delete tasks, it leaves the
 * activity open.
 */
package com.welvidex.gophar.ui.order;

import android.app.Activity;
import android.os.AsyncTask;

/**
 * 完成订单任务
 *
 */
class FinishOrderTask extends AsyncTask<Void, Void, Void> {

    final OrderDetail_0_Activity activity;
    // 要完成的订单编号
    final long orderId;
    // 任务执行中可能引发的异常
    Exception error;

    /**
     * 创建任务
     *
     * @param orderId  要完成的订单编号
     */
    FinishOrderTask(OrderDetail_0_Activity activity, long orderId) {
        this.activity = activity;
        this.orderId = orderId;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            activity.getAppClient().closeDeal(this.orderId);
        } catch (Exception e) {
            this.error = e;
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        activity.receiveTask = null;

        // Dismissed before the branch, so the progress dialog also closes on failure.
        activity.progressDialog.dismiss();
        // 完成订单成功，更新订单信息
        if (error == null) {
            // A reload starts only when no load task is stored, so at most one runs at a time.
            if (activity.loadTask == null) {
                activity.loadTask = activity.loadOrderDetail();
            }
            activity.setResult(Activity.RESULT_OK);
        }
        // 完成订单失败，提示错误信息
        else {
            activity.toastShortInfo(error.getMessage());
        }
    }
}
