/*
 * Negative integer codes that the plugins pass to callbackContext.error, so the web side can tell
 * failure kinds apart.
 */
package com.welvidex.gophar.cordova;

public class CordovaErrorCode {
    //失败
    public static final int CODE_FAIL = -1;
    //取消
    public static final int CODE_USER_CANCLE = -2;
    //参数错误
    public static final int CODE_PARAMS_ERROR = -3;
    //系统异常
    public static final int CODE_SYSTEM_ERROR = -4;
    //分享非法
    public static final int CODE_SHARE_ILLICIT = -5;
}
