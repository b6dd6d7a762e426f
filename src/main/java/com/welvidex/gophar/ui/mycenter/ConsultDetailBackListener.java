/*
 * Closes the consultation detail screen when the title bar's left button is clicked, by finishing
 * its activity.
 */
package com.welvidex.gophar.ui.mycenter;

import com.welvidex.gophar.ui.common.TitleView;

class ConsultDetailBackListener implements TitleView.OnLeftClickListener {
    final ConsultDetailActivity activity;

    ConsultDetailBackListener(ConsultDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        activity.finish();
    }
}
