/*
 * Confirming deletion disables the delete button and starts the cancel-order task only when
 * extraTask is empty. It then dismisses the dialog.
 */
package com.welvidex.gophar.ui.order;

import android.content.DialogInterface;

class OrderDetail1DeleteListener implements DialogInterface.OnClickListener
{
	final OrderDetail_1_Activity activity;

	OrderDetail1DeleteListener(OrderDetail_1_Activity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.deleteButton.setEnabled(false);
		if (activity.extraTask == null) {
			activity.extraTask = activity.cancelOrderTask(activity.orderId);
		}
		dialog.dismiss();
	}

}
