/*
 * Title-bar left-click handler that finishes the evaluation activity it was constructed with,
 * closing that screen.
 */
package com.welvidex.gophar.ui.consult;

import com.welvidex.gophar.ui.common.TitleView;

/**
 * Name:返回按钮监听器<br>
 * Function:finish。<br/>
 */
class  EvaluateBackListener implements TitleView.OnLeftClickListener {
    final EvaluateActivity activity;

    EvaluateBackListener(EvaluateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        activity.finish();
    }
}
