// Stand-in for the Weibo SDK's BaseRequest (com.sina.weibo.sdk.api.share).
package com.sina.weibo.sdk.api.share;

public class BaseRequest {
    public String transaction;
    public String packageName;
}
