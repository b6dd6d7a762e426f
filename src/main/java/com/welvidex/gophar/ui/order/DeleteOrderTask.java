/*
 * Deletes one drug order on a background thread through the activity's app client. Then, on the UI
 * thread, it clears the activity's extraTask reference. On failure it toasts the error message; on
 * success it toasts a confirmation, returns RESULT_OK and finishes the activity.
 */
package com.welvidex.gophar.ui.order;

import android.app.Activity;
import android.os.AsyncTask;

/**
 * 删除订单任务
 *
 */
class DeleteOrderTask extends AsyncTask<Void, Void, Void> {
    final OrderDetail_0_Activity activity;
    // 要删除的订单编号
    final long orderId;
    // 任务执行中可能引发的异常
    Exception error;

    /**
     * 创建任务
     *
     * @param orderId  要删除的订单编号
     */
    DeleteOrderTask(OrderDetail_0_Activity activity, long orderId) {
        this.activity = activity;
        this.orderId = orderId;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            activity.getAppClient().deleteDrugOrder(this.orderId);
        } catch (Exception e) {
            // Stored for onPostExecute, which decides between the error toast and finishing.
            this.error = e;
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        activity.extraTask = null;
        // 删除订单失败
        if (error != null) {
            activity.toastShortInfo(error.getMessage());
        }
        // 删除订单成功
        else {
            activity.toastShortInfo("删除订单成功");
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }
}
