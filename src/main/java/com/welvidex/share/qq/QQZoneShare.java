/*
 * Shares to QZone through the Tencent SDK and reports the outcome by broadcast. share() checks SSO
 * support first. It then fills a Bundle with req_type 1, title, summary, target URL and a
 * one-element image list, and starts shareToQzone on a new thread with qZoneShareListener. Without
 * SSO support it broadcasts 998 instead. Broadcasts carry key_type 2, and the listener maps
 * cancel, error and completion to 1001, 999 and 1002.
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

import java.util.ArrayList;

/**
 * 名称：QQZoneShare.java Description:QQZonShareUtil
 */
public class QQZoneShare extends BaseShare {

    Tencent mTencent;
    private Activity mActivity;
    private ShareConfig shareConfig;
    private int shareType = 1;

    public QQZoneShare(Activity activity, ShareConfig shareConfig) {
        mActivity = activity;
        this.shareConfig = shareConfig;
        // mTencent is an instance field that starts null, so every new object creates its own SDK
        // client for the configured QQ app id.
        if (mTencent == null) {
            mTencent = Tencent.createInstance(shareConfig.getQqAppId(), mActivity);
        }
    }


    @Override
    public void share() {
        boolean bool = mTencent.isSupportSSOLogin(mActivity);
        if (bool) {
            final Bundle bundle = new Bundle();
            bundle.putInt("req_type", shareType);// 设置分享类型
            bundle.putString("title", shareConfig.getTitle());// 分享的标题
            bundle.putString("summary", shareConfig.getSummary());// 分享的摘要
            bundle.putString("targetUrl", shareConfig.getTargetUrl());// 点击分享链接的跳转URL
            ArrayList<String> imgArr = new ArrayList<String>();
            String photoUrl;
            // A null or empty image string falls back to a fixed default address, so the image
            // list is never empty.
            if (shareConfig.getImgUrl() != null && !shareConfig.getImgUrl().equals("")) {
                photoUrl = shareConfig.getImgUrl();
            } else {
                photoUrl = "http://172.20.2.221";  //默认图片
            }
            //获取图片地址
            for (int i = 0; i < 1; i++) {
                // The loop runs once, so the list holds exactly one image.
                imgArr.add(photoUrl);
            }
            bundle.putStringArrayList("imageUrl", imgArr);//分享的图片,以ArrayList<String>的类型传入
            doShareToQzone(bundle);
        } else {
            sendBroadcast(998);
        }
    }

    final void sendBroadcast(int s) {
        Intent actionQQSpasce = new Intent(shareConfig.getShareAction());
        actionQQSpasce.putExtra("key_type", 2);
        actionQQSpasce.putExtra("key_status", s);
        mActivity.sendBroadcast(actionQQSpasce);
    }

    IUiListener qZoneShareListener = new IUiListener() {
        @Override
        public void onCancel() {
            sendBroadcast(1001);
        }

        @Override
        public void onError(UiError e) {
            sendBroadcast(999);
        }

        @Override
        public void onComplete(Object response) {
            sendBroadcast(1002);
        }
    };

    private void doShareToQzone(final Bundle params) {
        // QZone分享在子线程中发起
        final Activity activity = mActivity;
        // The method returns before the share request is issued; outcomes arrive only through
        // qZoneShareListener's broadcasts.
        new Thread(new Runnable() {

            @Override
            public void run() {
                mTencent.shareToQzone(activity, params, qZoneShareListener);
            }
        }).start();
    }
}
