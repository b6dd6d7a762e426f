/*
 * Left title action set by the invite info task after loading; it closes the screen that task
 * belongs to.
 */
package com.welvidex.gophar.ui.mycenter;

import com.welvidex.gophar.ui.common.TitleView;

class InviteDialogBackListener implements TitleView.OnLeftClickListener{

    final LoadInviteInfoTask task;

    InviteDialogBackListener(LoadInviteInfoTask task) {
        this.task = task;
    }

    @Override
    public void onClick() {
        task.activity.finish();
    }
}
