/*
 * Opens QRCodeCaptureActivity for a result and returns the scanned text to the page. execute saves
 * the callback, scan registers this plugin to receive the activity result, and onActivityResult
 * completes the saved callback.
 */
package com.welvidex.gophar.cordova;

import android.app.Activity;
import android.content.Intent;

import com.welvidex.cordova.CallbackContext;
import com.welvidex.cordova.CordovaInterface;
import com.welvidex.cordova.CordovaPlugin;
import com.welvidex.qrcode.activity.QRCodeCaptureActivity;

public class QRPlugin extends CordovaPlugin {
	/**
	 * This request code is passed to startActivityForResult, but onActivityResult does not check
	 * it.
	 */
	private final static int REQ_CODE_QR_SCAN = 11;
	CallbackContext callbackContext;

	@Override
	public boolean execute(String action, String rawArgs, CallbackContext callbackContext) {
		//根据action执行相关操作
		if (action.equals("scan")) {
			this.callbackContext = callbackContext;
			scan();
			return true;

		}
		return false;
	}


	private void scan() {
		// This registration sends the capture screen's result to onActivityResult below.
		if (cordova.getActivity() instanceof CordovaInterface) {
			((CordovaInterface) cordova.getActivity()).setActivityResultCallback(this);
		}
		cordova.getActivity().startActivityForResult(new Intent(cordova.getActivity(), QRCodeCaptureActivity.class)
		.putExtra("netState", 1), REQ_CODE_QR_SCAN);

	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// RESULT_OK returns the "result" extra. Any other result code, such as a cancelled scan,
		// reports CODE_USER_CANCLE.
		if (resultCode == Activity.RESULT_OK) {
			callbackContext.success(intent.getExtras().getString("result"));
		} else {
			callbackContext.error(CordovaErrorCode.CODE_USER_CANCLE);
		}
	}
}
