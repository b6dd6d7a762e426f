/*
 * Starts a payment through the IWXAPI open interface and reports the outcome to the page. "pay"
 * takes all seven signed request fields from the page. "pay2" sends an order id, amount and pay id
 * to the activity's app client prePay on an AsyncTask, then uses the returned PrePayResult for the
 * same seven fields. Both first call initWXPay, which registers a receiver for the
 * weixin_app_action broadcast and creates iwxapi. The receiver then completes the stored callback
 * from the result code. The activity and callback fields are overwritten on each execute call.
 */
package com.welvidex.gophar.cordova;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.welvidex.cordova.CallbackContext;
import com.welvidex.cordova.CordovaArgs;
import com.welvidex.cordova.CordovaInterface;
import com.welvidex.cordova.CordovaPlugin;
import com.welvidex.model.PrePayResult;
import com.welvidex.gophar.ui.common.CordovaActivity;
import com.welvidex.widget.ProgressDialog.MyProgress;
import com.welvidex.zunyiyun.R;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.concurrent.Executors;

public class WXPlugin extends CordovaPlugin {
	private final static String TAG = "WXPlugin";
	CallbackContext callbackContext;
	CordovaActivity activity;
	// IWXAPI 是第三方app和微信通信的openapi接口
	private IWXAPI iwxapi;
	/**
	 * The pre-pay task currently running. While it is non-null, gotoWXpay(long, double, int)
	 * starts no new one; onPostExecute clears it.
	 */
	AsyncTask task;
	MyProgress progressDialog;
	private BroadcastReceiver wxPayReciever;


	@Override
	public boolean execute(String action, CordovaArgs args, CallbackContext callbackContext) {
		// The activity is cached here for resources, the app client, toasts and the progress
		// dialog.
		activity = (CordovaActivity) this.cordova.getActivity();
		this.callbackContext = callbackContext;
		if (action.equals("pay")) {
			pay(args);
			return true;
		} else if (action.equals("pay2")) {
			pay2(args);
			return true;
		}
		return false;
	}

	private void pay(CordovaArgs args) {
		if (cordova.getActivity() instanceof CordovaActivity) {
			try {
				String appId = args.getString(0);
				String partnerId = args.getString(1);
				String prepayId =  args.getString(2);
				String packge = args.getString(3);
				String noncestr = args.getString(4);
				String timestamp = args.getString(5);
				String sign = args.getString(6);
				// Every field must be non-empty. A single empty field gives CODE_PARAMS_ERROR, and
				// nothing is sent.
				if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(partnerId) || TextUtils.isEmpty(prepayId) || TextUtils.isEmpty(packge) || TextUtils.isEmpty(noncestr) || TextUtils.isEmpty(timestamp) || TextUtils.isEmpty(sign)) {
					callbackContext.error(CordovaErrorCode.CODE_PARAMS_ERROR);
				} else {
					((CordovaInterface) cordova.getActivity()).setActivityResultCallback(this);
					// initWXPay must run before gotoWXpay, because it creates the iwxapi instance
					// that sendReq is called on.
					initWXPay();
					gotoWXpay(appId, partnerId, prepayId, packge, noncestr, timestamp, sign);
				}

			} catch (Exception e) {

			}
		} else {
			callbackContext.error(CordovaErrorCode.CODE_FAIL);
		}
	}

	private void pay2(CordovaArgs args) {
	if (cordova.getActivity() instanceof CordovaActivity) {
			try {
				long orderId = args.getLong(0);
				double amount = args.getDouble(1);
				int payId = args.getInt(2);
				// An order id of 0 or an amount of 0 or less is rejected before any pre-pay
				// request. A failure reading any of the three arguments also gives
				// CODE_PARAMS_ERROR.
				if (orderId == 0 || amount <= 0) {
					callbackContext.error(CordovaErrorCode.CODE_PARAMS_ERROR);
				} else {
					initWXPay();
					gotoWXpay(orderId, amount, payId);
				}
			} catch (Exception e) {
				callbackContext.error(CordovaErrorCode.CODE_PARAMS_ERROR);
			}
		} else {
			callbackContext.error(CordovaErrorCode.CODE_FAIL);
		}
	}

	/**
	 * onPreExecute shows a progress dialog. doInBackground calls prePay and keeps any exception
	 * instead of throwing it. onPostExecute dismisses the dialog and clears task. It then either
	 * toasts the exception message and sends CODE_FAIL, or passes the result's fields to the
	 * signed-request overload; a null result also gives CODE_FAIL.
	 */
	private AsyncTask getWXPreOrderInfoAsyncTask(final long orderId, final double amount, final int payId) {
		AsyncTask<Void, Void, PrePayResult> asyncTask = new AsyncTask<Void, Void, PrePayResult>() {
			Exception exception;
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showProgressDialog("请稍后..");
			}

			@Override
			protected PrePayResult doInBackground(Void... params) {
				try {
					PrePayResult payResult = activity.getAppClient().prePay(orderId, amount, payId);
					return payResult;
				} catch (Exception e) {
					this.exception = e;
				}
				return null;
			}

			@Override
			protected void onPostExecute(PrePayResult result) {
				super.onPostExecute(result);
				progressDialog.dismiss();
				task = null;
				if (exception != null) {
					activity.toastShortInfo(exception.getMessage());
					callbackContext.error(CordovaErrorCode.CODE_FAIL);
				} else {
					if (result != null) {
						gotoWXpay(result.getAppId(), result.getPartnerId(), result.getPrepayId(), result.getPackageValue(), result.getNonceStr(), result.getTimeStamp(), result.getSign());
					} else {
						callbackContext.error(CordovaErrorCode.CODE_FAIL);
					}
				}

			}
		};
		// Each task runs on a newly created cached thread pool.
		asyncTask.executeOnExecutor(Executors.newCachedThreadPool());
		return asyncTask;

	}

	/**
	 * Does nothing while task is non-null, so a second pay2 before the first finishes starts no
	 * second pre-pay.
	 */
	private void gotoWXpay(long orderId, double amount, int payId) {
		if (task == null) {
			task = getWXPreOrderInfoAsyncTask(orderId, amount, payId);
		}
	}

	/**
	 * Copies the seven fields into a PayReq and sends it. The outcome arrives later through the
	 * receiver registered in initWXPay, not as a return value.
	 */
	final void gotoWXpay(String appId, String partnerId, String prepayId, String packge, String noncestr, String timestamp, String sign) {
		PayReq request = new PayReq();
		request.appId = appId;
		request.partnerId = partnerId;
		request.prepayId = prepayId;

		request.packageValue = packge;
		request.nonceStr = noncestr;
		request.timeStamp = timestamp;
		request.sign = sign;
		iwxapi.sendReq(request);
	}

	private void registToWX() {
		// The API is created with a null app id. The id from weixin_app_id is passed to
		// registerApp instead.
		iwxapi = WXAPIFactory.createWXAPI(cordova.getActivity(), null);
		iwxapi.registerApp(activity.getString(R.string.weixin_app_id));
	}

	final void showProgressDialog(String msg) {
		// The cancel listener is empty, so cancelling the dialog does not affect the running task.
		progressDialog = new MyProgress(activity, new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
			}

		});
		progressDialog.showDialog(msg);
	}

	private void initWXPay() {
		// Unregisters the previous receiver, so each pay call leaves exactly one registered.
		if (wxPayReciever != null) {
			cordova.getActivity().unregisterReceiver(wxPayReciever);
		}
		wxPayReciever = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				// A "result_code" of 0 means success. Any other value, and a missing extra (read
				// as 1), give CODE_FAIL.
				int result = intent.getIntExtra("result_code", 1);
				if (result == 0) {
					callbackContext.success();
				} else {
					callbackContext.error(CordovaErrorCode.CODE_FAIL);
				}

			}

		};
		IntentFilter filter = new IntentFilter();
		filter.addAction(activity.getString(R.string.weixin_app_action));
		cordova.getActivity().registerReceiver(wxPayReciever, filter);
		registToWX();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The field is set to null after unregistering, so a later initWXPay does not unregister
		// the same receiver a second time.
		if (wxPayReciever != null) {
			cordova.getActivity().unregisterReceiver(wxPayReciever);
			wxPayReciever = null;
		}
	}


}
