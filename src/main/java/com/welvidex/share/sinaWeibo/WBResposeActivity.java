/*
 * Hosts a Weibo share and passes the client's reply on as a broadcast. On a fresh start it builds
 * the share object from the ShareConfig in the launching Intent and starts the share. When Weibo
 * returns, onNewIntent, or onCreate after recreation, passes the Intent to handleWeiboResponse,
 * which calls onResponse. onResponse maps the error code to a status, broadcasts it with key_type
 * 4 and finishes.
 */
package com.welvidex.share.sinaWeibo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.welvidex.share.BaseShare;
import com.welvidex.share.R;
import com.welvidex.share.ShareConfig;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;

/**
 * 名称：WBResposeActivity.java
 */
public class WBResposeActivity extends Activity implements IWeiboHandler.Response {
    private BaseShare baseShare;
    private ShareConfig shareConfig;
    public IWeiboShareAPI mWeiboShareAPI = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wbrespose_activity);

        shareConfig = (ShareConfig) getIntent().getSerializableExtra("shareConfig");
        // Later lines cast this object to SinaWeiboShare, so type 3 must produce that class.
        baseShare = BaseShare.create(this, 3, shareConfig);
        assert baseShare != null;

        // The share starts only on a fresh launch. With saved state the Activity is coming back
        // for a result, so it handles the response instead of sharing again.
        if (savedInstanceState == null) {
            baseShare.share();
        }

        if (savedInstanceState != null) {
            mWeiboShareAPI = ((SinaWeiboShare) baseShare).getmWeiboShareAPI();
            mWeiboShareAPI.handleWeiboResponse(getIntent(), this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Relies on onCreate having already set baseShare.
        mWeiboShareAPI = ((SinaWeiboShare) baseShare).getmWeiboShareAPI();
        mWeiboShareAPI.handleWeiboResponse(intent, this);
    }

    @Override
    public void onResponse(BaseResponse baseResp) {
        // An errCode other than 0, 1 or 2 leaves the status at 0, and 0 is still broadcast.
        int share_status = 0;
        // 0：成功，1：取消，2：失败
        switch (baseResp.errCode) {
            case 0:
                share_status = 1000;
                break;
            case 1:
                share_status = 1001;
                break;
            case 2:
                share_status = 999;
                break;
        }
        sendBroadcast(share_status);
        finish();
    }

    private void sendBroadcast(int share_status) {
        Intent actionQQSpasce = new Intent(shareConfig.getShareAction());
        actionQQSpasce.putExtra("key_type", 4);
        actionQQSpasce.putExtra("key_status", share_status);
        sendBroadcast(actionQQSpasce);
    }
}
