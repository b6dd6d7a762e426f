/*
 * Connects the page's share requests to the host CordovaActivity and to ShareActivity. "setParams"
 * stores a JSON string on the activity, and "sendWithParams" stores it and then opens the
 * activity's share screen. "send" fills the ShareConfig singleton itself, starts ShareActivity,
 * and registers a receiver for the share_action broadcast. That receiver turns the status code
 * into the reply on the saved callback, and onDestroy unregisters it. The cordovaActivity and
 * callbackContext fields are set on each call and read later by the receiver.
 */
package com.welvidex.gophar.cordova;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;

import com.welvidex.cordova.CallbackContext;
import com.welvidex.cordova.CordovaArgs;
import com.welvidex.cordova.CordovaPlugin;
import com.welvidex.gophar.ui.common.CordovaActivity;
import com.welvidex.gophar.util.BitmapUtils;
import com.welvidex.share.ShareActivity;
import com.welvidex.share.ShareConfig;

import java.io.File;
import java.io.IOException;

import org.achartengine.R;

public class SharePlugin extends CordovaPlugin {
    private final static String TAG = "SharePlugin";
    /**
     * Set by each branch that confirms the host type. showShareWindow, getLogo and the receiver
     * all read it, so it must be set before they run.
     */
    CordovaActivity cordovaActivity;
    /**
     * At most one receiver is registered at a time. Each registration first removes the previous
     * one.
     */
    private BroadcastReceiver mBroadcastReceiver = null;
    /**
     * Replaced on every execute call, so the receiver answers whichever call came last.
     */
    CallbackContext callbackContext;
    @Override
    public boolean execute(String action, CordovaArgs args, CallbackContext callbackContext) {
        //根据action执行相关操作
        this.callbackContext = callbackContext;
        if (action.equals("send")) {
            send(args);
            return true;
        } else if (action.equals("setParams")) {
            setShareParams(args);
            return true;
        }else if (action.equals("sendWithParams")) {
            sendWithParams(args);
            return true;
        }
        return false;
    }

    private void setShareParams(CordovaArgs args) {
        if (cordova.getActivity() instanceof CordovaActivity) {
            cordovaActivity = (CordovaActivity) cordova.getActivity();
            try {
                // Argument 0 is passed through unparsed as a JSON string. If reading it throws,
                // the empty catch sends no reply.
                String jsonParams = args.getString(0);
                cordovaActivity.setJsonParams(jsonParams);
                callbackContext.success();
            } catch (Exception e) {
            }

        } else {
            callbackContext.error(CordovaErrorCode.CODE_FAIL);
        }
    }

    private void sendWithParams(CordovaArgs args) {
        if (cordova.getActivity() instanceof CordovaActivity) {
            cordovaActivity = (CordovaActivity) cordova.getActivity();
            try {
                String jsonParams = args.getString(0);
                cordovaActivity.setJsonParams(jsonParams);
                // Does the same as setParams, then opens the activity's share screen before
                // reporting success.
                cordovaActivity.openShareActivity();
                callbackContext.success();
            } catch (Exception e) {
            }

        } else {
            callbackContext.error(CordovaErrorCode.CODE_FAIL);
        }
    }

    private void send(CordovaArgs args) {
		if (cordova.getActivity() instanceof CordovaActivity) {
			cordovaActivity = (CordovaActivity) cordova.getActivity();

            // These start as null, so if reading an argument throws partway through, the later
            // ones stay null. For example, if reading argument 2 fails, imgUrl and summary are
            // both null and the checks below handle them.
            String content = null;
			String targetUrl = null;
			String imgUrl = null;
			String summary = null;
			try {
				content = args.getString(0);
                targetUrl = args.getString(1);
                imgUrl = args.getString(2);
				summary = args.getString(3);
			} catch (Exception e) {
			}
            // Content and target URL are required. If either is null or empty, the call fails with
            // CODE_PARAMS_ERROR.
            if (TextUtils.isEmpty(content) || TextUtils.isEmpty(targetUrl)) {
				callbackContext.error(CordovaErrorCode.CODE_PARAMS_ERROR);
            } else {
                // The literal string "null" counts as missing. A missing summary falls back to the
                // target URL.
                if (summary == null || summary.equals("null")) {
					summary = targetUrl;
				}
				// When there is no image URL, the bundled share logo is written to a cache PNG and
				// that file's path is used instead.
				if (imgUrl == null || imgUrl.equals("null")) {
					imgUrl = getLogo();
					// getLogo returns null when no cache directory is available or the temp file
					// cannot be created.
					if (imgUrl == null) {
						callbackContext.error(CordovaErrorCode.CODE_FAIL);
					}
				}

                // The share screen is started first. Then this plugin becomes the activity-result
                // callback and the receiver is registered, so the status broadcast reaches
                // callbackContext.
                showShareWindow(content, targetUrl, imgUrl, summary);
                cordovaActivity.setActivityResultCallback(this);
                registerBoradcastReceiver();
			}
		} else {
			callbackContext.error(CordovaErrorCode.CODE_FAIL);
		}
	}

	/**
	 * Fills the shared ShareConfig instance. The content serves as the content, the title and the
	 * default text. The app name, the logo, and the per-platform ids, redirect URL, scope and
	 * secret all come from resources. The config travels to ShareActivity in the intent extra
	 * "shareConfig". share_action is the same action string the receiver listens for.
	 */
	private void showShareWindow(String content, String targetUrl, String imgUrl, String summary) {
		ShareConfig shareConfig = ShareConfig.getInstance();
		shareConfig.setContent(content);
		shareConfig.setSummary(summary);
		shareConfig.setTargetUrl(targetUrl);
		shareConfig.setTitle(content);
		shareConfig.setImgUrl(imgUrl);
		shareConfig.setWbDefaultText(content);
		shareConfig.setAppName(cordovaActivity.getResources().getString(R.string.app_name));

		shareConfig.setLogo(com.welvidex.zunyiyun.R.drawable.ic_launcher);
		shareConfig.setShareAction(cordovaActivity.getString(com.welvidex.zunyiyun.R.string.share_action));
		shareConfig.setQqAppId(cordovaActivity.getString(com.welvidex.zunyiyun.R.string.qq_app_id));
		shareConfig.setWxAppId(cordovaActivity.getString(com.welvidex.zunyiyun.R.string.weixin_app_id));
		shareConfig.setWbAppId(cordovaActivity.getString(com.welvidex.zunyiyun.R.string.sina_app_id));
		shareConfig.setWbAppRedirectUrl(cordovaActivity.getString(com.welvidex.zunyiyun.R.string.redirect_url));
		shareConfig.setWbAppScope(cordovaActivity.getString(com.welvidex.zunyiyun.R.string.scope));
		shareConfig.setWbAppSectret(cordovaActivity.getString(com.welvidex.zunyiyun.R.string.sina_app_secret));
        Intent intent = new Intent(cordovaActivity, ShareActivity.class);
        intent.putExtra("shareConfig", shareConfig);
        cordovaActivity.startActivity(intent);
    }

    /**
     * Uses the external cache directory first and falls back to the internal one. createTempFile
     * gives each call a unique name that starts with "screen" and ends with ".png".
     */
    private String getLogo() {
        //获取缓存目录，优先选择外部存储的缓存目录
        File cacheDir = cordovaActivity.getExternalCacheDir();
        if (cacheDir == null) {
            cacheDir = cordovaActivity.getCacheDir();
        }
        if (cacheDir == null) {
            Log.e("ads", "获取临时目录失败");
            return null;
        }

        File saveFile = null;
        try {
            saveFile = File.createTempFile("screen", ".png", cacheDir);
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (saveFile == null) {
            Log.e("ads", "创建截屏文件失败");
            return null;
        }

        // Writes the icon_share_logo drawable into the temp file, so the share screen receives a
        // local path.
        BitmapUtils.saveDrawableAsPng(cordovaActivity, com.welvidex.zunyiyun.R.drawable.icon_share_logo, saveFile.getAbsolutePath());
		return saveFile.getAbsolutePath();
	}


	/**
	 * Replaces any earlier receiver before registering the new one, so repeated sends do not leave
	 * several receivers registered.
	 */
	public void registerBoradcastReceiver() {
        if (mBroadcastReceiver != null) {
            cordovaActivity.unregisterReceiver(mBroadcastReceiver);
        }
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                String action = intent.getAction();
                if (action.equals(cordovaActivity.getString(com.welvidex.zunyiyun.R.string.share_action))) {
                    // Maps the "key_status" extra to a reply. 1000 and 1002 succeed, 998 gives
                    // CODE_SHARE_ILLICIT, and 1001 gives CODE_USER_CANCLE. 999, any other value,
                    // and a missing extra (read as 0) give CODE_FAIL.
                    switch (intent.getIntExtra("key_status", 0)) {
                        case 998:
                            callbackContext.error(CordovaErrorCode.CODE_SHARE_ILLICIT);
                            break;
                        case 999:
                            callbackContext.error(CordovaErrorCode.CODE_FAIL);
                            break;
                        case 1000:
                            callbackContext.success();
                            break;
                        case 1001:
                            callbackContext.error(CordovaErrorCode.CODE_USER_CANCLE);
                            break;
                        case 1002:
                            callbackContext.success();
                            break;
                        default:
                            callbackContext.error(CordovaErrorCode.CODE_FAIL);
                            break;
                    }
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(cordovaActivity.getString(com.welvidex.zunyiyun.R.string.share_action));
		cordovaActivity.registerReceiver(mBroadcastReceiver, intentFilter);
		Log.e(TAG, "register wxPayReciever" + mBroadcastReceiver.hashCode());
    }

	@Override
	public void onDestroy() {
		super.onDestroy();
        // The field is set to null after unregistering, so a later registerBoradcastReceiver does
        // not unregister the same receiver a second time.
        if (mBroadcastReceiver != null) {
			Log.e(TAG, "onDestroy wxPayReciever" + mBroadcastReceiver.hashCode());
			cordovaActivity.unregisterReceiver(mBroadcastReceiver);
            mBroadcastReceiver = null;
        }
    }
}
