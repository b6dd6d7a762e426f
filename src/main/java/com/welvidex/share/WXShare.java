/*
 * Sends a webpage link card to WeChat, either to a chat or to the moments timeline depending on
 * the moments flag. The constructor creates and registers the WeChat API client with the
 * configured app id. share checks that the app is installed, fills the message from ShareConfig
 * and reports failures as broadcasts.
 */
package com.welvidex.share;

import android.app.Activity;
import android.content.Intent;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 分享网页到微信好友或朋友圈
 */
class WXShare extends BaseShare {
    private final Activity activity;
    private final ShareConfig shareConfig;
    private final boolean moments;
    private final IWXAPI api;

    WXShare(Activity activity, ShareConfig shareConfig, boolean moments) {
        this.activity = activity;
        this.shareConfig = shareConfig;
        this.moments = moments;
        api = WXAPIFactory.createWXAPI(activity, shareConfig.getWxAppId());
        api.registerApp(shareConfig.getWxAppId());
    }

    @Override
    public void share() {
        if (!api.isWXAppInstalled()) {
            // Status 998 means WeChat is not installed and 999 means sendReq refused the request;
            // a successful send broadcasts nothing from this class.
            sendBroadcast(998);
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareConfig.getTargetUrl();
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = shareConfig.getTitle();
        msg.description = shareConfig.getSummary();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the transaction tag for this request.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // The moments flag picks the timeline scene; otherwise the card goes to a chat session.
        req.scene = moments ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        if (!api.sendReq(req)) {
            sendBroadcast(999);
        }
    }

    private void sendBroadcast(int status) {
        // The intent uses ShareConfig's shareAction as its action, so receivers must register for
        // that same action. key_type is fixed at 3 for every broadcast from this class.
        Intent intent = new Intent(shareConfig.getShareAction());
        intent.putExtra("key_type", 3);
        intent.putExtra("key_status", status);
        activity.sendBroadcast(intent);
    }
}
