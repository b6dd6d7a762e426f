/*
 * When the load view's retry button is pressed, reloads the consultation history in mode 0, which
 * clears and refills the rows.
 */
package com.welvidex.gophar.ui.mycenter;

import com.welvidex.widget.LoadView;

class ConsultHistoryRetryListener implements LoadView.OnBtnClickListener {
    final ConsultHistoryActivity activity;

    ConsultHistoryRetryListener(ConsultHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBtnClick() {
        activity.loadHistory(0);
    }
}
