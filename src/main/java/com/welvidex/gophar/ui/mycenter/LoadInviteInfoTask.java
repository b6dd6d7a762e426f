/*
 * Fetches the invite info off the main thread and fills the invite-friends screen with it. Any
 * exception from the client is kept in error and checked on the main thread, where a failure shows
 * a toast and a failed-code tip instead of the code. On success the bonus points tip is always
 * set, while the code itself is shown only for a logged-in user.
 */
package com.welvidex.gophar.ui.mycenter;

import android.os.AsyncTask;
import android.view.View;

import com.welvidex.model.IntegrationCode;
import com.welvidex.zunyiyun.R;

class LoadInviteInfoTask extends AsyncTask<Void, Void, IntegrationCode> {

    final InviteFriendsActivity activity;

    Exception error;

    LoadInviteInfoTask(InviteFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    protected IntegrationCode doInBackground(Void... voids) {
        IntegrationCode inviteInfo = null;
        try {
            inviteInfo = activity.getAppClient().getInviteInfo();
        } catch (Exception e) {
            error = e;
        }
        return inviteInfo;
    }

    @Override
    protected void onPostExecute(IntegrationCode inviteInfo) {
        // The activity's task reference is cleared first, so a new load can start whatever the
        // outcome.
        activity.loadTask = null;
        if (error == null) {
            activity.inviteInfo = inviteInfo;
            activity.codeTipView.setText("您和好友都会获得额外的" + inviteInfo.getIntegrating() + "点积分");
            if (!activity.getLoginInfo().isLoggedIn()) {
                activity.tipsView.setText("我的邀请码：未登录");
                activity.codeView.setVisibility(View.GONE);
            } else{
                // Type 0 adds a right-hand title action for entering a code; any other type leaves
                // the title as it was.
                if(inviteInfo.getType() == 0){
                    activity.titleView.setTitleWithTexts(activity.getString(R.string.title_txt_invite_friend), "填写邀请码",
                            new InviteDialogBackListener(this), new InviteDialogRightClickListener(this));
                }
                activity.tipsView.setText("我的邀请码：");
                activity.codeView.setVisibility(View.VISIBLE);
                activity.codeView.setText(inviteInfo.getCode() + "");
            }
        }else{
            activity.toastShortInfo(error.getMessage());
            activity.tipsView.setText("我的邀请码：获取失败");
            activity.codeView.setVisibility(View.GONE);
        }
    }

}
