/*
 * Right title action set by the invite info task; it opens the invite-code entry screen for a
 * result under request code 9999.
 */
package com.welvidex.gophar.ui.mycenter;

import android.content.Intent;
import android.view.View;

import com.welvidex.gophar.ui.common.TitleView;

class InviteDialogRightClickListener implements TitleView.OnRightClickListener{

    final LoadInviteInfoTask task;

    InviteDialogRightClickListener(LoadInviteInfoTask task) {
        this.task = task;
    }

    @Override
    public void onRightClick(View view) {
        task.activity.startActivityForResult(new Intent(task.activity, InviteCodeActivity.class), 9999);
    }
}
