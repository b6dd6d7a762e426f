// Stand-in for the Weibo SDK's WeiboShareSDK (com.sina.weibo.sdk.api.share): the Weibo app is not installed here, so
// nothing is sent; a request or response comes only from an intent carrying the Weibo app's extras, read as the SDK does.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public class WeiboShareSDK {
    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new IWeiboShareAPI() {
            @Override
            public boolean registerApp() {
                // Registers nothing and gives false, where the Weibo SDK registers the app key
                // with the Weibo client.
                return false;
            }

            @Override
            public boolean isWeiboAppSupportAPI() {
                return false;
            }

            @Override
            public int getWeiboAppSupportAPI() {
                return -1;
            }

            @Override
            public boolean sendRequest(Activity activity, BaseRequest request) {
                return false;
            }

            @Override
            public boolean sendResponse(BaseResponse response) {
                return false;
            }

            @Override
            public boolean handleWeiboRequest(Intent intent, IWeiboHandler.Request handler) {
                String transaction = intent.getStringExtra("_weibo_transaction");
                if (TextUtils.isEmpty(intent.getStringExtra("_weibo_appPackage")) || TextUtils.isEmpty(transaction)) {
                    handler.onRequest(null);
                    return false;
                }
                BaseRequest request = new BaseRequest();
                request.transaction = transaction;
                request.packageName = intent.getStringExtra("_weibo_appPackage");
                handler.onRequest(request);
                return true;
            }

            @Override
            public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
                String transaction = intent.getStringExtra("_weibo_transaction");
                if (TextUtils.isEmpty(intent.getStringExtra("_weibo_appPackage")) || TextUtils.isEmpty(transaction))
                    return false;
                BaseResponse response = new BaseResponse();
                response.errCode = intent.getIntExtra("_weibo_resp_errcode", 0);
                response.transaction = transaction;
                response.reqPackageName = intent.getStringExtra("_weibo_appPackage");
                handler.onResponse(response);
                return true;
            }
        };
    }
}
