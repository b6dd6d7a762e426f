/*
 * Retries the initial drug list load through the activity's loadData when the loading view's
 * button is clicked.
 */
package com.welvidex.gophar.ui.medicine;

import com.welvidex.widget.LoadView;

class RetryClickListener implements LoadView.OnBtnClickListener {
    final MedicineInfoActivity activity;

    RetryClickListener(MedicineInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBtnClick() {
        activity.loadData(0);
    }
}
