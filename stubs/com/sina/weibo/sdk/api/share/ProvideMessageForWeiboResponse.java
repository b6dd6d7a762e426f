// Stand-in for the Weibo SDK's ProvideMessageForWeiboResponse (com.sina.weibo.sdk.api.share).
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMessage;

public class ProvideMessageForWeiboResponse extends BaseResponse {
    public WeiboMessage message;
}
