/*
 * Restarts the consultation detail load from the load view's button, using the activity's stored
 * record id.
 */
package com.welvidex.gophar.ui.mycenter;

import com.welvidex.widget.LoadView;

class ConsultDetailRetryListener implements LoadView.OnBtnClickListener {
    final ConsultDetailActivity activity;

    ConsultDetailRetryListener(ConsultDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBtnClick() {
        // A non-null loadTask means a load is still running, so pressing again does nothing until
        // it finishes.
        if (activity.loadTask == null) {
            activity.loadTask = activity.loadConsultDetail(activity.consultRecordId);
        }
    }
}
