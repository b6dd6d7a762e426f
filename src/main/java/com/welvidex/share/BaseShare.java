/*
 * Base type for share channels. The static factory maps a channel constant to its implementation
 * for QQ friends, QQ zone, Sina Weibo or WeChat. Callers get an instance from create and then call
 * share.
 */
package com.welvidex.share;

import android.app.Activity;

import com.welvidex.share.qq.QQShare;
import com.welvidex.share.qq.QQZoneShare;
import com.welvidex.share.sinaWeibo.SinaWeiboShare;

/**
 * 分享渠道的基类，create 按渠道类型给出对应的分享
 */
public abstract class BaseShare {
    public static final int TYPE_QQ = 1;
    public static final int TYPE_QZONE = 2;
    public static final int TYPE_SINA = 3;
    public static final int TYPE_WEIXIN = 4;
    public static final int TYPE_WEIXIN_MOMENTS = 5;

    /**
     * Both WeChat constants build a WXShare, with the moments flag true only for
     * TYPE_WEIXIN_MOMENTS. Any other value returns null, so callers must check the result before
     * calling share.
     */
    public static BaseShare create(Activity activity, int type, ShareConfig shareConfig) {
        switch (type) {
            case TYPE_QQ:
                return new QQShare(activity, shareConfig);
            case TYPE_QZONE:
                return new QQZoneShare(activity, shareConfig);
            case TYPE_SINA:
                return new SinaWeiboShare(activity, shareConfig);
            case TYPE_WEIXIN:
            case TYPE_WEIXIN_MOMENTS:
                return new WXShare(activity, shareConfig, type == TYPE_WEIXIN_MOMENTS);
            default:
                return null;
        }
    }

    public abstract void share();
}
