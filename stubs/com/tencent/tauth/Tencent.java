// Stand-in for the QQ SDK's Tencent (com.tencent.tauth): QQ is not installed here; no session, and a share answers the
// listener with that error.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;

public class Tencent {
    /** The QQ SDK's code for an error it cannot place. */
    public static final int ERROR_UNKNOWN = -6;

    private final QQToken token;

    private Tencent(String appId) {
        token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public boolean isSupportSSOLogin(Activity activity) {
        return false;
    }

    public boolean isSessionValid() {
        return false;
    }

    public void logout(Context context) {
    }

    public QQToken getQQToken() {
        return token;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        listener.onError(new UiError(ERROR_UNKNOWN, "QQ is not installed", null));
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        listener.onError(new UiError(ERROR_UNKNOWN, "QQ is not installed", null));
    }
}
