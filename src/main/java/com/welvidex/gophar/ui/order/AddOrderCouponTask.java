/*
 * Fetches the user's coupon off the UI thread and then fills the order screen's total, discount
 * and payable price views. Any exception in the fetch is kept in error rather than thrown, and
 * onCouponLoaded reads it on the UI thread to choose between the discounted, undiscounted and
 * failure displays. On success the coupon is also stored on the activity.
 */
package com.welvidex.gophar.ui.order;

import android.os.AsyncTask;

import com.welvidex.gophar.util.MoneyFormatter;
import com.welvidex.model.Coupon;

/**
 * 功能：查询优惠信息
 */
class AddOrderCouponTask extends AsyncTask<Void , Integer , Coupon> {
    final AddOrderActivity activity;
    Exception error;

    AddOrderCouponTask(AddOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Coupon doInBackground(Void... param) {
        Coupon result = null;
        try {
            // Runs on a background thread; a failure leaves result null and error set.
            result = activity.getAppClient().getCoupon();
        }catch (Exception err) {
            error = err;
        }
        return result;
    }
    @Override
    protected void onPostExecute(Coupon coupon) {
        onCouponLoaded(coupon);
    }

    protected void onCouponLoaded(Coupon coupon) {
        activity.pendingTask = null;

        if (error == null) {
            activity.totalPriceView.setText(MoneyFormatter.formatPrice(activity.totalAmount));

            activity.coupon = coupon;
            // A coupon is applied only when it exists, is unused, its price is below the order
            // total and online payment is checked; e.g. total 100, price 80 and preferential 10
            // show -10 and pass 90 as the payable amount.
            if (coupon != null && coupon.isUnused() && coupon.getPrice() < activity.totalAmount && activity.onlinePayButton.isChecked()) {
                activity.discountPriceView.setText("-" + MoneyFormatter.formatPrice(coupon.getPreferential()));
                activity.payPriceView.setText("应付金额：" + MoneyFormatter.formatPrice(activity.totalAmount - coupon.getPreferential()));
            }else {
                activity.discountPriceView.setText("-" + MoneyFormatter.formatPrice(0.0));
                activity.payPriceView.setText("应付金额：" + MoneyFormatter.formatPrice(activity.totalAmount));

            }
        }else {
            activity.toastShortInfo("获取优惠信息失败");
            activity.totalPriceView.setText(MoneyFormatter.formatPrice(activity.totalAmount));
            activity.discountPriceView.setText("-" + MoneyFormatter.formatPrice(0.0));
            activity.payPriceView.setText("应付金额：" + MoneyFormatter.formatPrice(activity.totalAmount));

        }
    }
}
