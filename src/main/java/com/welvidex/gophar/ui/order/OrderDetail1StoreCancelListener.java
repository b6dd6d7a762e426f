/*
 * When the store progress dialog is cancelled, this interrupts the store lookup and clears
 * navigateTask. A cancelled AsyncTask skips onPostExecute, so no store screen opens.
 */
package com.welvidex.gophar.ui.order;

import android.content.DialogInterface;

class OrderDetail1StoreCancelListener implements DialogInterface.OnCancelListener
{
    final OrderDetail_1_Activity activity;

    OrderDetail1StoreCancelListener(OrderDetail_1_Activity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
        if (activity.navigateTask != null) {
            activity.navigateTask.cancel(true);
            activity.navigateTask = null;
        }
    }
}
