/*
 * Title bar right-button handler that, on click, passes the share URL from the stored upload
 * result to the result screen's shareResult.
 */
package com.welvidex.gophar.ui.health;

import android.view.View;

import com.welvidex.model.SignInfo2;
import com.welvidex.gophar.ui.common.TitleView;

class MeasureShareListener implements TitleView.OnRightClickListener {
    final MeasureUploadTask task;
    final SignInfo2 result;

    MeasureShareListener(MeasureUploadTask task, SignInfo2 uploadResult) {
        this.task = task;
        result = uploadResult;
    }

    @Override
    public void onRightClick(View view) {
        task.activity.shareResult(result.getShareUrl());
    }
}
