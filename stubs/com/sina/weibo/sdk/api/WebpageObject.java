// Stand-in for the Weibo SDK's WebpageObject (com.sina.weibo.sdk.api).
package com.sina.weibo.sdk.api;

public class WebpageObject extends BaseMediaObject {
    public String defaultText;
}
