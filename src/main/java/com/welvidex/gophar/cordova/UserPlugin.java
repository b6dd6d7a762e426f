/*
 * Gives the page access to the host activity's login state through BaseActivity.getLoginInfo().
 * "login" returns the current token if the user is logged in. Otherwise it starts LoginActivity
 * with request code 111, and onActivityResult answers that request. The other actions reply with
 * an error code when the host is not a BaseActivity.
 */
package com.welvidex.gophar.cordova;

import android.app.Activity;
import android.content.Intent;

import com.welvidex.cordova.CallbackContext;
import com.welvidex.cordova.CordovaArgs;
import com.welvidex.cordova.CordovaInterface;
import com.welvidex.cordova.CordovaPlugin;
import com.welvidex.model.UserProfile;
import com.welvidex.gophar.ui.common.BaseActivity;
import com.welvidex.gophar.ui.mycenter.LoginActivity;

import org.json.JSONObject;

/**
 * 用户信息
 *
 */
public class UserPlugin extends CordovaPlugin {

	/**
	 * Holds the callback from the latest execute call. When LoginActivity returns, whichever
	 * callback is stored at that moment receives the result.
	 */
	private CallbackContext callbackContext;

	@Override
	public boolean execute(String action, CordovaArgs args, CallbackContext callbackContext) {
		this.callbackContext = callbackContext;
		if (action.equals("login")) {
			login();
		} else if (action.equals("getUserInfo")) {
			getUserInfo();
		} else if (action.equals("getTokenId")) {
			getTokenId();
		} else if (action.equals("isUserLogin")) {
			isUserLogin();
		} else {
			return false;
		}
		return true;
	}

	/**
	 * 未登录时打开登录界面，已登录时直接返回tokenId
	 */
	private void login() {
		// The check is against CordovaInterface, but the next line casts to BaseActivity, so the
		// host must be both.
		if (cordova.getActivity() instanceof CordovaInterface) {
			if (!((BaseActivity) cordova.getActivity()).getLoginInfo().isLoggedIn()) {
				((CordovaInterface) cordova.getActivity()).setActivityResultCallback(this);
				Intent intent = new Intent(cordova.getActivity(), LoginActivity.class);
				cordova.getActivity().startActivityForResult(intent, 111);
			} else {
				String token;
				if (cordova.getActivity() instanceof BaseActivity) {
					token = ((BaseActivity) cordova.getActivity()).getLoginInfo().getToken();
					callbackContext.success(token);
				} else {
					callbackContext.error(CordovaErrorCode.CODE_FAIL);
				}
			}
		} else {
			callbackContext.error(CordovaErrorCode.CODE_SYSTEM_ERROR);
		}
	}

    private void getUserInfo() {
        if (cordova.getActivity() instanceof BaseActivity) {
            UserProfile userProfile = ((BaseActivity) cordova.getActivity()).getLoginInfo().getUserInfo();
            // A missing profile succeeds with no payload. Otherwise toJson fills the object, and
            // any exception becomes CODE_FAIL.
            if (userProfile == null) {
	            callbackContext.success();
            } else {
                try {
                    JSONObject jsonObject = new JSONObject();

                    userProfile.toJson(jsonObject);
                    callbackContext.success(jsonObject);
                } catch (Exception e) {
                    callbackContext.error(CordovaErrorCode.CODE_FAIL);
                }
            }
        } else {
            callbackContext.error(CordovaErrorCode.CODE_SYSTEM_ERROR);
        }


    }

	/**
	 * 获取TokenId
	 *  返回：
	 *      tokenId
	 */
	private void getTokenId() {
		if (cordova.getActivity() instanceof BaseActivity) {
			String tokenId = ((BaseActivity) cordova.getActivity()).getLoginInfo().getToken();
			// A null token succeeds with an empty result rather than an error.
			if (tokenId == null) {
				callbackContext.success();
			} else {
				callbackContext.success(tokenId);
			}
		} else {
			callbackContext.error(CordovaErrorCode.CODE_FAIL);
		}
	}

	/**
	 * 获取登录状态
	 * 返回：
	 * 		0：未登录
	 * 		1：已登录
	 */
	private void isUserLogin() {
		if (cordova.getActivity() instanceof BaseActivity) {
			int loginStatus;
			// The boolean login state is sent as an int: 1 for logged in, 0 for not logged in.
			loginStatus = ((BaseActivity) cordova.getActivity()).getLoginInfo().isLoggedIn() ? 1 : 0;
			callbackContext.success(loginStatus);
		} else {
			callbackContext.error(CordovaErrorCode.CODE_SYSTEM_ERROR);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Only request 111, the one login starts, is answered. On RESULT_OK the token is read
		// fresh from the login info; any other result gives CODE_USER_CANCLE.
		if (requestCode == 111) {
			if (resultCode == Activity.RESULT_OK) {
				String tokenId = ((BaseActivity) cordova.getActivity()).getLoginInfo().getToken();
				callbackContext.success(tokenId);
			} else {
				callbackContext.error(CordovaErrorCode.CODE_USER_CANCLE);
			}
		}
	}
}
