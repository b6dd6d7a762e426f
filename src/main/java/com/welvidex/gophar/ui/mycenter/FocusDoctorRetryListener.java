/*
 * Starts a new followed-doctor load when the load view's button is pressed.
 */
package com.welvidex.gophar.ui.mycenter;

import com.welvidex.widget.LoadView;

class FocusDoctorRetryListener implements LoadView.OnBtnClickListener {

    final FocusDoctorFragment fragment;

    FocusDoctorRetryListener(FocusDoctorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBtnClick() {
        // A load already in progress is left alone, so repeated presses start only one task.
        if (fragment.loadTask == null) {
            fragment.loadTask = fragment.loadDoctors();
        }
    }
}
