/*
 * Wraps the Tencent QQ SDK: the constructor builds one Tencent client from the configured QQ app
 * id, logout ends that client's session, and a completion listener fetches the user's simple
 * profile with the client's token.
 */
package com.welvidex.share.qq;

import android.content.Context;

import com.welvidex.share.BaseLogin;
import com.welvidex.share.ShareConfig;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * 名称：QQLogin.java Description:QQLogin
 */
public class QQLogin extends BaseLogin {

    private Context context;
    private Tencent mTencent;

    public QQLogin(Context context) {
        this.context = context;
        // Created once per instance, so getUserInfo and logout share this client and its session.
        mTencent = Tencent.createInstance(ShareConfig.getInstance().getQqAppId(), context);
    }

    @Override
    public void login() {
        if (!mTencent.isSessionValid()) {

        } else {

        }
    }

    @Override
    public void logout() {
        mTencent.logout(context);
    }

    final void getUserInfo() {
        // Uses the client's current token, so a login must have completed first.
        UserInfo mInfo = new UserInfo(context, mTencent.getQQToken());
        // The profile result goes to BaseUIListener under the tag "get_simple_userinfo".
        mInfo.getUserInfo(new BaseUIListener(context,"get_simple_userinfo"));
    }

    IUiListener qqShareListener = new IUiListener() {
        @Override
        public void onCancel() {

        }

        @Override
        public void onComplete(Object response) {
            // Throws ClassCastException if the SDK hands back anything other than a JSONObject.
            JSONObject jsonObject = (JSONObject) response;
            String openID = jsonObject.optString("openid");
            getUserInfo();
        }

        @Override
        public void onError(UiError e) {

        }
    };
}
