/*
 * Reports the payment identified by the activity's pendingText to the server in the background,
 * then on the UI thread dismisses the progress dialog and clears commitTask. On success it opens
 * the success screen with the online-payment label, order number and amount, returns RESULT_OK to
 * the caller and finishes; on failure it toasts and stays on the screen.
 */
package com.welvidex.gophar.ui.order;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

/**
 * 功能：查询支付状态
 */
class PayStatusQueryTask extends AsyncTask<Void , Integer, Void> {
    final PayWaySelActivity activity;
    Exception error;
    PayStatusQueryTask(PayWaySelActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... param) {
        try {
            activity.getAppClient().payCallBack(activity.pendingText , 1);
        }catch (Exception err) {
            error = err;
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        onPayStatusResult(result);
    }

    protected void onPayStatusResult(Void result) {
        activity.progress.dismiss();
        activity.commitTask = null;
        if (error == null) {
            activity.startActivity(new Intent(activity, SuccessActivity.class).putExtra("payType", "在线支付").putExtra("orderNum", activity.orderNum).putExtra("orderPay", activity.orderPay));
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }else {
            activity.toastShortInfo("获取支付状态失败");
        }
    }
}
