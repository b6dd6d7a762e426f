/*
 * Finishes the registration code screen when the title bar's left button is tapped.
 */
package com.welvidex.gophar.ui.mycenter;

import com.welvidex.gophar.ui.common.TitleView;

class RegistCheckCodeBackListener implements TitleView.OnLeftClickListener {
    final RegistCheckCodeActivity activity;

    RegistCheckCodeBackListener(RegistCheckCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        activity.finish();
    }
}
