/*
 * Shares a link or image to QQ friends through the Tencent SDK and reports the outcome as a
 * broadcast. share() first asks whether the device supports QQ SSO. If it does, share() fills a
 * Bundle from ShareConfig (title, target URL, summary, image, request type, app name, flag) and
 * hands it to shareToQQ with qqShareListener. If it doesn't, share() broadcasts status 998. The
 * listener maps completion, cancel and error to 1000, 1001 and 999. sendBroadcast tags each intent
 * with key_type 1.
 */
package com.welvidex.share.qq;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.welvidex.share.BaseShare;
import com.welvidex.share.ShareConfig;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

/**
 * 名称：QQShare.java Description:QQShareUtil
 */
public class QQShare extends BaseShare {
    private Tencent mTencent;
    private Activity mcontext;
    private int mExtarFlag = 0x00;
    private int shareTypeImg = 5;
    private ShareConfig shareConfig;
    int shareType = 1;

    public QQShare(Activity context, ShareConfig shareInfo) {
        mcontext = context;
        this.shareConfig = shareInfo;
        if (mTencent == null) {
            mTencent = Tencent.createInstance(shareInfo.getQqAppId(), context);
        }
    }

    @Override
    public void share() {
        boolean bool = mTencent.isSupportSSOLogin(mcontext);
        if (bool) {
            Bundle params = new Bundle();
            params.putString("title", shareConfig.getTitle());
            params.putString("targetUrl", shareConfig.getTargetUrl());
            params.putString("summary", shareConfig.getSummary());
            if (shareConfig.getImgUrl().trim().startsWith("http://")) {
                params.putString("imageUrl", shareConfig.getImgUrl());
            } else {
                params.putString("imageLocalUrl", shareConfig.getImgUrl());
            }
            // getImgShare of 1 selects req_type 5 (shareTypeImg); any other value selects req_type
            // 1 (shareType).
            if (shareConfig.getImgShare() == 1) {
                params.putInt("req_type", shareTypeImg);
            } else {
                params.putInt("req_type", shareType);
            }
            params.putString("appName", shareConfig.getAppName());
            params.putInt("cflag", mExtarFlag);
            doShareToQQ(params);
        } else {
            sendBroadcast(998);
        }

    }

    private void doShareToQQ(final Bundle params) {
        mTencent.shareToQQ(mcontext, params, qqShareListener);
    }

    IUiListener qqShareListener = new IUiListener() {
        @Override
        public void onCancel() {
            // The test reads the shareType field, not the req_type that was sent, so choosing the
            // image type does not change this branch. With shareType at its initial 1, a cancel
            // broadcasts 1001.
            if (!(shareType == 5)) {
                sendBroadcast(1001);
            }
        }

        @Override
        public void onComplete(Object response) {
            sendBroadcast(1000);
        }

        @Override
        public void onError(UiError e) {
            sendBroadcast(999);
        }
    };

    /**
     * Sends the broadcast on the action configured in ShareConfig through the Activity given to
     * the constructor, with the status as key_status.
     */
    final void sendBroadcast(int s) {
        Intent actionWeiChat = new Intent(shareConfig.getShareAction());
        actionWeiChat.putExtra("key_type", 1);
        actionWeiChat.putExtra("key_status", s);
        mcontext.sendBroadcast(actionWeiChat);
    }
}
