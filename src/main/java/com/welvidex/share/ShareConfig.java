/*
 * Mutable bag of share parameters. It holds the content (title, summary, text, link and image),
 * the per-platform app ids, and the broadcast action used to report results. getInstance creates
 * one process-wide instance lazily and releaseInstance drops it, so the next getInstance returns a
 * fresh, empty object. Because it is Serializable, it can travel as the "shareConfig" intent
 * extra.
 */
package com.welvidex.share;

import java.io.Serializable;

/**
 * 分享参数：标题、摘要、链接、图片，各平台的应用 id，以及分享结果广播的 action。
 * 同一时刻只有一次分享，故为单例；随 Intent 的 "shareConfig" 传给分享界面。
 */
public class ShareConfig implements Serializable {
    /**
     * Accessed only inside the two synchronized static methods, so between releases at most one
     * instance is created.
     */
    private static ShareConfig instance;

    private String title;
    private String summary;
    private String content;
    private String targetUrl;
    private String imgUrl;
    /**
     * Per the getter's note, 1 means the share is sent as an image.
     */
    private int imgShare;
    private String appName;
    private int logo;
    private boolean isGift;
    private String sharePath;
    /**
     * Intent action for result broadcasts; WXShare uses it as the action of every broadcast it
     * sends.
     */
    private String shareAction;
    /**
     * Set by ShareActivity to the chosen channel constant as text, for example "5" for WeChat
     * moments.
     */
    private String shareType;
    /**
     * App ids and Weibo settings for the individual channels; WXShare passes wxAppId to both
     * createWXAPI and registerApp.
     */
    private String qqAppId;
    private String wxAppId;
    private String wbAppId;
    private String wbAppRedirectUrl;
    private String wbAppScope;
    private String wbAppSectret;
    private String wbDefaultText;

    /**
     * Synchronized so that two threads calling at the same time cannot each create an instance.
     */
    public static synchronized ShareConfig getInstance() {
        if (instance == null) {
            instance = new ShareConfig();
        }
        return instance;
    }

    public static synchronized void releaseInstance() {
        // Code that already holds the old reference keeps using it; only later getInstance calls
        // see a new object.
        instance = null;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    /** 1：以图片分享 */
    public int getImgShare() {
        return imgShare;
    }

    public void setImgShare(int imgShare) {
        this.imgShare = imgShare;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setLogo(int logo) {
        this.logo = logo;
    }

    public void setIsGift(boolean isGift) {
        this.isGift = isGift;
    }

    public void setSharePath(String sharePath) {
        this.sharePath = sharePath;
    }

    public String getShareAction() {
        return shareAction;
    }

    public void setShareAction(String shareAction) {
        this.shareAction = shareAction;
    }

    /** 用户选的分享渠道（BaseShare.TYPE_*），分享成功后上报 */
    public String getShareType() {
        return shareType;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }

    public String getQqAppId() {
        return qqAppId;
    }

    public void setQqAppId(String qqAppId) {
        this.qqAppId = qqAppId;
    }

    public String getWxAppId() {
        return wxAppId;
    }

    public void setWxAppId(String wxAppId) {
        this.wxAppId = wxAppId;
    }

    public String getWbAppId() {
        return wbAppId;
    }

    public void setWbAppId(String wbAppId) {
        this.wbAppId = wbAppId;
    }

    public void setWbAppRedirectUrl(String wbAppRedirectUrl) {
        this.wbAppRedirectUrl = wbAppRedirectUrl;
    }

    public void setWbAppScope(String wbAppScope) {
        this.wbAppScope = wbAppScope;
    }

    public void setWbAppSectret(String wbAppSectret) {
        this.wbAppSectret = wbAppSectret;
    }

    public String getWbDefaultText() {
        return wbDefaultText;
    }

    public void setWbDefaultText(String wbDefaultText) {
        this.wbDefaultText = wbDefaultText;
    }
}
