// Stand-in for the QQ SDK's UserInfo (com.tencent.connect): without QQ there is no signed-in user to fetch.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class UserInfo {
    public UserInfo(Context context, QQToken token) {
    }

    public void getUserInfo(IUiListener listener) {
        listener.onError(new UiError(Tencent.ERROR_UNKNOWN, "QQ is not installed", null));
    }
}
