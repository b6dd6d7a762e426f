/*
 * A dialog button handler whose only effect is to dismiss the dialog it belongs to, whichever
 * button was pressed.
 */
package com.welvidex.gophar.ui.order;

import android.content.DialogInterface;

class OrderDetail0DismissListener implements DialogInterface.OnClickListener
{
    final OrderDetail_0_Activity activity;

    OrderDetail0DismissListener(OrderDetail_0_Activity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
