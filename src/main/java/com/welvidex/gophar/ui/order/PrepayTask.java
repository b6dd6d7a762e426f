/*
 * Requests prepayment for the activity's order in the background, then on the UI thread dismisses
 * the progress dialog and clears commitTask. If the result passes isPayInfoComplete, its pay id is
 * kept in pendingText for the later status check and the payment request is sent; otherwise the
 * error message or a generic one is toasted.
 */
package com.welvidex.gophar.ui.order;

import android.os.AsyncTask;

import com.welvidex.model.PrePayResult;

/**
 * 功能：订单预支付
 */
class PrepayTask extends AsyncTask<Void, Integer, PrePayResult> {
    final PayWaySelActivity activity;
    Exception error;
    PrepayTask(PayWaySelActivity activity) {
        this.activity = activity;
    }
    @Override
    protected PrePayResult doInBackground(Void... param) {
        try {
            // orderPay is multiplied by 100 before sending, so 12.5 is sent as 1250.
            return activity.getAppClient().prePay(activity.orderNum, activity.orderPay * 100, 1);
        }catch (Exception err) {
            error = err;
        }
        return null;
    }

    @Override
    protected void onPostExecute(PrePayResult payResult) {
        onPrepayResult(payResult);
    }

    protected void onPrepayResult(PrePayResult result) {
        super.onPostExecute(result);
        activity.progress.dismiss();
        activity.commitTask = null;
        if (error != null) {
            activity.toastShortInfo(error.getMessage());
        }else if (!activity.isPayInfoComplete(result)) {
            activity.toastShortInfo("系统错误");
        }else {
            activity.pendingText = result.getPayId();
            activity.sendWxPayRequest(result);
        }
    }
}
