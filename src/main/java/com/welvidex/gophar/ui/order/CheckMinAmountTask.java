/*
 * Fetches the shop's minimum delivery amount in the background and stores it in
 * activity.lastTotal. On the UI thread it compares that amount with activity.totalPrice, shows the
 * shortfall and sets whether the order button is enabled. A status of 3 keeps the button disabled
 * in every branch.
 */
package com.welvidex.gophar.ui.order;

import android.os.AsyncTask;
import android.view.View;

import com.welvidex.gophar.util.MoneyFormatter;

/**
 * 获取起送金额的任务
 *
 */
class CheckMinAmountTask extends AsyncTask<Void, Void, Double> {

    final DrugToBuyActivity activity;
    final long shopId;
    // 为3时禁用下单按钮
    final int status;
    // 任务执行中可能引发的异常
    Exception error;

    CheckMinAmountTask(DrugToBuyActivity activity, long shopId, int status) {
        this.activity = activity;
        this.shopId = shopId;
        this.status = status;
    }

    @Override
    protected Double doInBackground(Void... params) {
        try {
            return activity.getAppClient().getLimitPrice(shopId);
        } catch (Exception e) {
            this.error = e;
        }
        return null;
    }

    @Override
    protected void onPostExecute(Double result) {
        activity.prepareTask = null;

        // 查询成功，设置限制金额
        if (error == null) {
            activity.lastTotal = result;
            //如果还差
            if (!(activity.totalPrice >= activity.lastTotal)) {
                activity.limitLayout.setVisibility(View.VISIBLE);
                activity.limitPriceText
                        .setText("还差"
                                + MoneyFormatter
                                .formatPrice(activity.lastTotal
                                        - activity.totalPrice)
                                + "起送");
                //禁用支付按钮
                activity.gotoOrderButton.setEnabled(false);

            } else {
                //隐藏起送价格
                activity.limitLayout.setVisibility(View.GONE);
                // The total is enough, but status 3 still blocks ordering.
                if (status == 3) {
                    activity.gotoOrderButton.setEnabled(false);
                } else {
                    activity.gotoOrderButton.setEnabled(true);
                }
            }
        }
        // 查询失败，提示错误信息
        else {
            // On a failed query the limit is not enforced: the button follows only the status,
            // enabled unless it is 3.
            activity.toastShortInfo(this.error.getMessage());
            if (status == 3) {
                activity.gotoOrderButton.setEnabled(false);
            } else {
                activity.gotoOrderButton.setEnabled(true);
            }
        }
    }
}
