/*
 * A Weex module that lets pages read login state, the user profile, the token and the app variant
 * from the hosting BaseActivity, open the login screen, or open the phone dialer. Each state
 * method casts the instance context to BaseActivity and reads from getLoginInfo() or
 * getAppClient(). Most replies are JSON of the form {"resultCode":0,"result":…}, while a missing
 * profile or token is answered with an empty string that the page has to check for before parsing.
 */
package com.welvidex.gophar.ui.weex;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.welvidex.api.GopharClient;
import com.welvidex.model.UserProfile;
import com.welvidex.gophar.ui.common.BaseActivity;
import com.welvidex.gophar.ui.mycenter.LoginActivity;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

import org.json.JSONException;
import org.json.JSONObject;

public class UserPlugin extends WXModule {
    @WXModuleAnno(runOnUIThread = true)
    public void isUserLogin(String message, JSCallback callback) {
        BaseActivity baseActivity = (BaseActivity)mWXSDKInstance.getContext();
        // The boolean is sent as 1 or 0 under "result".
        boolean isUserLogin = baseActivity.getLoginInfo().isLoggedIn();

        try {
            JSONObject jsonRet = new JSONObject();
            jsonRet.put("resultCode", 0);
            jsonRet.put("result", isUserLogin ? 1 : 0);
            callback.invokeAndKeepAlive(jsonRet.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @WXModuleAnno(runOnUIThread = true)
    public void getUserInfo(String message, JSCallback callback) {
        BaseActivity baseActivity = (BaseActivity)mWXSDKInstance.getContext();
        UserProfile userProfile = baseActivity.getLoginInfo().getUserInfo();
        // With no profile the page gets "" instead of JSON, so it must test for the empty string
        // before parsing.
        if (userProfile == null) {
            callback.invokeAndKeepAlive("");
            return;
        }
        try {
            JSONObject jsonRet = new JSONObject();
            JSONObject resultJson = new JSONObject();
            // toJson fills resultJson, which is then nested as an object under "result".
            userProfile.toJson(resultJson);
            jsonRet.put("resultCode", 0);
            jsonRet.put("result", resultJson);
            callback.invokeAndKeepAlive(jsonRet.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @WXModuleAnno(runOnUIThread = true)
    public void getTokenId(String message, JSCallback callback) {
        BaseActivity baseActivity = (BaseActivity)mWXSDKInstance.getContext();
        String tokenId = baseActivity.getLoginInfo().getToken();
        // A null or empty token is reported as "", the same way getUserInfo reports a missing
        // profile.
        if (TextUtils.isEmpty(tokenId)) {
            callback.invokeAndKeepAlive("");
        } else {
            try {
                JSONObject jsonRet = new JSONObject();
                jsonRet.put("resultCode", 0);
                jsonRet.put("result", tokenId);
                callback.invokeAndKeepAlive(jsonRet.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @WXModuleAnno(runOnUIThread = true)
    public void login(String message, JSCallback callback) {
        BaseActivity baseActivity = (BaseActivity)mWXSDKInstance.getContext();
        boolean isUserLogin = baseActivity.getLoginInfo().isLoggedIn();

        // When logged out, this only opens LoginActivity and does not invoke the callback. When
        // logged in, it replies exactly as getTokenId does.
        if (!isUserLogin) {
            Intent intent = new Intent(mWXSDKInstance.getContext(), LoginActivity.class);
            mWXSDKInstance.getContext().startActivity(intent);
        } else {
            String tokenId = ((BaseActivity) mWXSDKInstance.getContext()).getLoginInfo().getToken();
            if (TextUtils.isEmpty(tokenId)) {
                callback.invokeAndKeepAlive("");
            } else {
                try {
                    JSONObject jsonRet = new JSONObject();
                    jsonRet.put("resultCode", 0);
                    jsonRet.put("result", tokenId);
                    callback.invokeAndKeepAlive(jsonRet.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @WXModuleAnno(runOnUIThread = true)
    public void telTo(String message, JSCallback callback) {
        JSONObject jsonPlay;

        try {
            // Expects {"phone":…}. ACTION_DIAL opens the dialer with the number filled in but does
            // not place the call. A missing phone key throws JSONException, which is caught, so no
            // dialer opens.
            jsonPlay = new JSONObject(message);
            Intent intent = new Intent(Intent.ACTION_DIAL);
            Uri data = Uri.parse("tel:" + jsonPlay.getString("phone"));
            intent.setData(data);
            mWXSDKInstance.getContext().startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // resultCode 0 is sent whether or not the dialer was started.
            JSONObject jsonRet = new JSONObject();
            jsonRet.put("resultCode", 0);
            callback.invokeAndKeepAlive(jsonRet.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @WXModuleAnno(runOnUIThread = true)
    public void getAppFlag(String message, JSCallback callback) {
        BaseActivity baseActivity = (BaseActivity) mWXSDKInstance.getContext();
        GopharClient gopharClient = baseActivity.getAppClient();


        //0: gophar, 1: guiyi, 2: zunyi
        String result = "";
        // The brand checks run in order and the first true one wins. If none is true, "result"
        // stays "".
        if (gopharClient.isDefaultBrand()) {
            result = "0";
        } else if (gopharClient.isFirstCloudBrand()) {
            result = "1";
        } else if (gopharClient.isSecondCloudBrand()) {
            result = "2";
        }
        try {
            JSONObject jsonRet = new JSONObject();
            jsonRet.put("resultCode", 0);
            jsonRet.put("result", result);
            callback.invokeAndKeepAlive(jsonRet.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
