/*
 * Shares to Sina Weibo through the Weibo SDK. The constructor creates the share API for the
 * configured app id and registers it. share() sends a multi-message request when the installed
 * client reports API level 10351 or above, and a single-message request below that. If the client
 * doesn't support the API, share() broadcasts 998 with key_type 4 and finishes the Activity.
 * Message parts come from ShareConfig: text from the content, an optional local image, and a
 * webpage object whose thumbnail bytes come from ImageUtil.compressBitmap.
 */
package com.welvidex.share.sinaWeibo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.welvidex.share.BaseShare;
import com.welvidex.share.ShareConfig;
import com.welvidex.share.util.ImageUtil;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.utils.Utility;

import java.io.ByteArrayOutputStream;

/**
 * 名称：SinaWeiboShare.java 类描述：SinaWeiboShare
 */
public class SinaWeiboShare extends BaseShare {

    private Activity activity;
    private ShareConfig shareConfig;
    public IWeiboShareAPI mWeiboShareAPI = null;
    private int mShareType = SHARE_CLIENT;
    public static final int SHARE_CLIENT = 1;

    public SinaWeiboShare(Activity activity, ShareConfig shareConfig) {
        this.activity = activity;
        this.shareConfig = shareConfig;
        // Registration runs once per instance, before any share() call can send a request.
        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(activity, shareConfig.getWbAppId());
        mWeiboShareAPI.registerApp();
    }

    public IWeiboShareAPI getmWeiboShareAPI() {
        return mWeiboShareAPI;
    }

    @Override
    public void share() {
        if (mWeiboShareAPI.isWeiboAppSupportAPI()) {
            int supportApi = mWeiboShareAPI.getWeiboAppSupportAPI();
            // 10351 is the client API level at which this code switches from WeiboMessage to
            // WeiboMultiMessage, which carries text, image and media together.
            if (supportApi >= 10351) {
                sendMultiMessage();
            } else {
                sendSingleMessage();
            }
        } else {
            Intent actionWeiChat = new Intent(shareConfig.getShareAction());
            actionWeiChat.putExtra("key_type", 4);
            actionWeiChat.putExtra("key_status", 998);
            activity.sendBroadcast(actionWeiChat);
            // Finishing closes the hosting Activity, since no Weibo response will arrive to close
            // it.
            activity.finish();
        }
    }

    private void sendMultiMessage() {
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();// 初始化微博的分享消息
        weiboMessage.textObject = getTextObj();
        if (!TextUtils.isEmpty(shareConfig.getImgUrl()) && !shareConfig.getImgUrl().trim().startsWith("http://")) {
            weiboMessage.imageObject = getImageObj(getBitmap(shareConfig.getImgUrl()));
        }
        weiboMessage.mediaObject = getWebpageObj();


        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // The current time in milliseconds serves as the transaction id that the client echoes
        // back in its response.
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;
        // mShareType is always SHARE_CLIENT in this class, so the request always goes to the
        // installed client.
        if (mShareType == SHARE_CLIENT) {
            mWeiboShareAPI.sendRequest(activity, request);

        }
    }

    private void sendSingleMessage() {
        WeiboMessage weiboMessage = new WeiboMessage();

        weiboMessage.mediaObject = getTextObj();

        if (!TextUtils.isEmpty(shareConfig.getImgUrl()) && !shareConfig.getImgUrl().trim().startsWith("http")) {
            weiboMessage.mediaObject = getImageObj(getBitmap(shareConfig.getImgUrl()));
        }

        weiboMessage.mediaObject = getWebpageObj();


        SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();

        request.transaction = String.valueOf(System.currentTimeMillis());
        request.message = weiboMessage;

        mWeiboShareAPI.sendRequest(activity, request);
    }

    private TextObject getTextObj() {
        TextObject textObject = new TextObject();
        // A null config leaves the text unset rather than failing.
        if (shareConfig != null) {
            textObject.text = shareConfig.getContent();
        }
        return textObject;
    }

    private Bitmap getBitmap(String imgUrl) {
        return ImageUtil.getLocalBitmap(imgUrl);
    }

    private ImageObject getImageObj(Bitmap bitmap) {
        ImageObject imageObject = new ImageObject();
        imageObject.setImageObject(bitmap);
        return imageObject;
    }

    private WebpageObject getWebpageObj() {
        WebpageObject mediaObject = new WebpageObject();
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = shareConfig.getTitle();
        mediaObject.description = shareConfig.getSummary();


        // The thumbnail is built from the configured image string by ImageUtil, not by this
        // class's own compressBitmap.
        byte[] bytes = ImageUtil.compressBitmap(shareConfig.getImgUrl());
        mediaObject.thumbData = bytes;
        mediaObject.actionUrl = shareConfig.getTargetUrl();
        mediaObject.defaultText = shareConfig.getWbDefaultText();
        return mediaObject;

    }

    /**
     * Re-encodes the file as JPEG, lowering quality from 100 in steps of 5 until the output fits
     * maxSize KB. For example, with maxSize 32 the limit is 32768 bytes: if quality 100 gives
     * 90000 bytes and 95 gives 60000, the loop keeps going until the first quality whose output is
     * at most 32768. If none fits, the loop stops after quality 5 and returns that output. A null
     * path returns an empty array. If the file can't be decoded, the compress call throws; the
     * catch absorbs it and an empty array is returned.
     */
    public byte[] compressBitmap(String filePath, final int maxSize) {
        byte[] result;
        if (filePath == null) {
            result = "".getBytes();
        } else {
            Bitmap image = BitmapFactory.decodeFile(filePath);
            ByteArrayOutputStream baos = null;
            result = null;
            try {
                int quality = 100;
                do {
                    baos = new ByteArrayOutputStream();
                    image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                    if (baos.size() <= maxSize * 1024) {
                        break;
                    }
                    quality -= 5;
                    baos.close();
                } while (quality > 0);
                // Calling close on a ByteArrayOutputStream has no effect, so the last stream still
                // yields its bytes after the loop closed it.
                result = baos.toByteArray();
                baos.close();
                image.recycle();
            } catch (Exception e) {

            }
            if (result == null || result.length <= 0) {
                result = "".getBytes();
            }
        }
        return result;
    }
}
