// Stand-in for the Weibo SDK's WeiboMessage (com.sina.weibo.sdk.api).
package com.sina.weibo.sdk.api;

public class WeiboMessage {
    public BaseMediaObject mediaObject;
}
