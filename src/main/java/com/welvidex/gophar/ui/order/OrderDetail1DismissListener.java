/*
 * A dialog button handler that just dismisses its dialog, whichever button was pressed.
 */
package com.welvidex.gophar.ui.order;

import android.content.DialogInterface;

class OrderDetail1DismissListener implements DialogInterface.OnClickListener
{
	final OrderDetail_1_Activity activity;

	OrderDetail1DismissListener(OrderDetail_1_Activity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
