/*
 * Title bar back handler installed after a rename; it finishes the activity held by the rename
 * task.
 */
package com.welvidex.gophar.ui.health;

import com.welvidex.gophar.ui.common.TitleView;

class HealthHistoryDataRenameBackListener implements TitleView.OnLeftClickListener{
    final HealthHistoryDataRenameTask task;

    HealthHistoryDataRenameBackListener(HealthHistoryDataRenameTask task) {
        this.task = task;
    }

    @Override
    public void onClick() {
        task.activity.finish();
    }
}
