/*
 * Closes the owning manual-entry activity when the title bar's left button is pressed, holding
 * only a reference to that activity.
 */
package com.welvidex.gophar.ui.measure;

import com.welvidex.gophar.ui.common.TitleView;

class BackClickListener implements TitleView.OnLeftClickListener {
    final ManualAddDataActivity activity;

    BackClickListener(ManualAddDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        activity.finish();
    }
}
