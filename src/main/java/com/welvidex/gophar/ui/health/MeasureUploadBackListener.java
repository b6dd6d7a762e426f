/*
 * Back button installed after a successful upload: if the result screen still holds an upload task
 * it shows the submit dialog, otherwise it finishes the screen.
 */
package com.welvidex.gophar.ui.health;

import com.welvidex.gophar.ui.common.TitleView;

class MeasureUploadBackListener implements TitleView.OnLeftClickListener {
    final MeasureUploadTask task;

    MeasureUploadBackListener(MeasureUploadTask task) {
        this.task = task;
    }

    @Override
    public void onClick() {
        if (task.activity.uploadTask != null) {
            task.activity.showSubmitDialog();
        } else {
            task.activity.finish();
        }
    }
}
