/*
 * Generic QQ SDK callback that only logs each outcome, prefixed with the scope string given at
 * construction.
 */
package com.welvidex.share.qq;

import android.content.Context;
import android.util.Log;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * QQ 接口调用的通用回调，记录 scope 对应接口的结果
 */
public class BaseUIListener implements IUiListener {
    private static final String TAG = "BaseUIListener";
    private final String scope;

    public BaseUIListener(Context context, String scope) {
        this.scope = scope;
    }

    @Override
    public void onComplete(Object response) {
        Log.i(TAG, scope + ": " + response);
    }

    @Override
    public void onError(UiError error) {
        // Only the error's message is logged, not its code.
        Log.e(TAG, scope + ": " + error.errorMessage);
    }

    @Override
    public void onCancel() {
        Log.i(TAG, scope + ": cancel");
    }
}
