/*
 * Shows the user's invite code and lets them share it. onCreate binds the views, wires the
 * title-bar back action and the share button, and starts a background load whose result is
 * expected in inviteInfo. shareInvite reads inviteInfo, fills the ShareConfig instance returned by
 * getInstance with text, title, register link and the app ids from resources, and passes it to
 * ShareActivity as an intent extra. onActivityResult swaps the title-bar listener when request
 * 9999 comes back with RESULT_OK.
 */
package com.welvidex.gophar.ui.mycenter;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.TextView;

import com.welvidex.gophar.ui.common.BaseActivity;
import com.welvidex.gophar.ui.common.TitleView;
import com.welvidex.model.IntegrationCode;
import com.welvidex.share.ShareActivity;
import com.welvidex.share.ShareConfig;
import com.welvidex.zunyiyun.R;

import java.util.concurrent.Executors;

/**
 * 邀请好友
 */
public class InviteFriendsActivity extends BaseActivity {

    TitleView titleView;
    TextView codeTipView, tipsView, codeView;
    /**
     * Invite data from the background load; null until that load has delivered a result, and
     * shareInvite copes with null.
     */
    IntegrationCode inviteInfo;
    /**
     * Handle of the running invite-info load, kept so it can be referred to later.
     */
    AsyncTask loadTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the base activity is not initialized, no layout is set and no views are bound, so
        // every view field here stays null.
        if (!isInitialized()) {
            return;
        }
        setContentView(R.layout.mycenter_invite_friends_activity);
        titleView = (TitleView) findViewById(R.id.title_bar);
        titleView.setTitleWithLeftImage(getString(R.string.title_txt_invite_friend), new InviteFriendsBackListener(this));
        codeTipView = (TextView) findViewById(R.id.txt_code_tip);
        tipsView = (TextView) findViewById(R.id.txt_tips);
        codeView = (TextView) findViewById(R.id.txt_code);
        findViewById(R.id.btn_share).setOnClickListener(new InviteFriendsClickListener(this));
        // The load starts as soon as the views exist, so the code can appear without a tap.
        loadTask = new LoadInviteInfoTask(this).executeOnExecutor(Executors.newCachedThreadPool());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 9999 with RESULT_OK counts; then the title is set again with
        // InviteFriendsCloseListener in place of InviteFriendsBackListener.
        if (requestCode == 9999 && resultCode == RESULT_OK) {
            titleView.setTitleWithLeftImage(getString(R.string.title_txt_invite_friend), new InviteFriendsCloseListener(this));
        }
    }

    final void shareInvite() {
        // If the invite data has not arrived yet, the shared text carries the label with an empty
        // code rather than failing.
        String content = "我的邀请码：" + (inviteInfo != null ? inviteInfo.getCode() : "");
        // Every field is set on the instance that getInstance returns before the share screen
        // starts, so values left from an earlier share are overwritten.
        ShareConfig shareConfig = ShareConfig.getInstance();
        shareConfig.setContent(content);
        shareConfig.setSummary(content);
        shareConfig.setTitle(getString(R.string.title_txt_invite_friend));
        // The shared link is the register URL from the app client, not a link built from the code
        // itself.
        shareConfig.setTargetUrl(getAppClient().getRegisterUrl());
        shareConfig.setWbDefaultText(content);
        shareConfig.setAppName(getString(R.string.app_name));
        shareConfig.setLogo(R.drawable.ic_launcher);
        shareConfig.setShareAction(getString(R.string.share_action));
        shareConfig.setQqAppId(getString(R.string.qq_app_id));
        shareConfig.setWxAppId(getString(R.string.weixin_app_id));
        // ShareActivity receives the filled config under the extra key "shareConfig".
        startActivity(new Intent(this, ShareActivity.class).putExtra("shareConfig", shareConfig));
    }
}
