/*
 * Starts a new followed-store load when the load view's button is pressed.
 */
package com.welvidex.gophar.ui.mycenter;

import com.welvidex.widget.LoadView;

class FocusDrugStoreRetryListener implements LoadView.OnBtnClickListener {

    final FocusDrugStoreFragment fragment;

    FocusDrugStoreRetryListener(FocusDrugStoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBtnClick() {
        // Skips the click while a load is in progress, so only one task runs at a time.
        if (fragment.loadTask == null) {
            fragment.loadTask = fragment.loadDrugStores();
        }
    }
}
