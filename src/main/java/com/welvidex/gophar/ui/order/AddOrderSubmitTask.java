/*
 * Submits the prepared order on a background thread and, back on the UI thread, moves the user on
 * to the next screen. The submit call depends on the activity: source 1 uses one endpoint,
 * otherwise logged-in and guest users use separate calls. On success cash-on-delivery orders go to
 * the success screen and online-pay orders go to pay-way selection; on failure the error message
 * is toasted.
 */
package com.welvidex.gophar.ui.order;

import android.content.Intent;
import android.os.AsyncTask;

import com.welvidex.gophar.ui.common.BaseActivity;
import com.welvidex.gophar.ui.mycenter.OrderActivity;
import com.welvidex.model.OrderInfo;

/**
 * 功能：提交购药单
 */
class AddOrderSubmitTask extends AsyncTask<Void , Integer , Void> {
    final AddOrderActivity activity;
    Exception error;
    final OrderInfo order;
    AddOrderSubmitTask(AddOrderActivity activity, OrderInfo order) {
        this.activity = activity;
        this.order = order;
    }

    @Override
    protected Void doInBackground(Void... param) {
        try {
            // source is read from the activity on the background thread, so it must be set before
            // the task starts.
            if(activity.source == 1){
                activity.getAppClient().addDrugOrderByCon(order);
            }else if(activity.getAppClient().isLoggedIn()){
                activity.getAppClient().addDrugOrder(order);
            }else {
                activity.getAppClient().addGuestOrder(order);
            }
        }catch (Exception err) {
            error = err;
            err.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        onSubmitResult(result);
    }

    protected void onSubmitResult(Void result) {
        activity.pendingTask = null;
        activity.progressDialog.dismiss();
        if (error == null) {
            // Set only on success, so a failed submit leaves OrderActivity's refresh flag
            // untouched.
            OrderActivity.refreshOnResume=true;
            if (!activity.onlinePay) {
                Intent it = new Intent(activity, SuccessActivity.class);
                it.putExtra("orderNum", order.getOrderId());
                it.putExtra("orderPay", order.getOrderAmount());
                it.putExtra("payType", "货到付款");
                activity.startActivityForResult(it, BaseActivity.CODE_ORDER_SUCCESS);
            }else {
                Intent it = new Intent(activity, PayWaySelActivity.class);
                it.putExtra("orderNum", order.getOrderId());
                it.putExtra("zfb_pay_id", order.getOrderNo());
                it.putExtra("orderPay", order.getOrderAmount());
                activity.startActivityForResult(it, BaseActivity.CODE_ORDER_SUCCESS);
            }
            activity.finish();
        } else {
            activity.toastShortInfo(error.getMessage());
        }
    }
}
