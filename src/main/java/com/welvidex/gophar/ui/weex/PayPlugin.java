/*
 * Exposes two payment calls to Weex JavaScript, each taking a JSON string with orderId, price and
 * type and replying through a JSCallback with a resultCode object. wxPay validates the order, then
 * registers a broadcast receiver and the WeChat SDK API. It then fetches pre-pay data on a
 * background task from the host BaseActivity's app client and sends it as a PayReq. The receiver
 * later answers the JS side through the stored callback field. aliPay only launches PayActivity
 * with the order and replies at once. The fields carry state between these steps, so initWXPay
 * must run before the SDK request is sent.
 */
package com.welvidex.gophar.ui.weex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.welvidex.model.PrePayResult;
import com.welvidex.gophar.ui.common.BaseActivity;
import com.welvidex.gophar.ui.order.PayActivity;
import com.welvidex.widget.ProgressDialog.MyProgress;
import com.welvidex.zunyiyun.R;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class PayPlugin extends WXModule {
    MyProgress progressDialog;
    /**
     * Non-null while a pre-pay request is in flight; gotoWXpay starts a task only when this is
     * null, and onPostExecute clears it.
     */
    AsyncTask task;
    private IWXAPI iwxapi;
    /**
     * Set by the latest wxPay call so the broadcast receiver, which has no other reference, can
     * reply to JavaScript.
     */
    JSCallback callback;
    private BroadcastReceiver wxPayReciever;
    @WXModuleAnno(runOnUIThread = true)
    public void wxPay(String  payData, JSCallback successCallback) {
        try {
            JSONObject object = new JSONObject(payData);
            long orderId = object.getLong("orderId");
            double price = object.getDouble("price");
            int type = object.getInt("type");
            // An orderId of 0 or a price of 0.0 or below gets resultCode -3 without any server
            // call; a JSON parse failure is only printed and the callback never fires.
            if (orderId != 0 && !(price <= 0)) {
                initWXPay();
                gotoWXpay(orderId, price, type, successCallback);
                callback = successCallback;
            }else {
                try {
                    JSONObject resultObject = new JSONObject();
                    resultObject.put("resultCode",-3);
                    successCallback.invokeAndKeepAlive(resultObject.toString());
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @WXModuleAnno(runOnUIThread = true)
    public void aliPay(String  payData, JSCallback successCallback) {
        try {
            JSONObject object = new JSONObject(payData);
            String orderId = object.getString("orderId");
            double price = object.getDouble("price");
            int type = object.getInt("type");
            // Only a price of exactly 0 is rejected here, so a negative price still opens
            // PayActivity, unlike in wxPay.
            if (!TextUtils.isEmpty(orderId) && price !=0 ) {
                Intent intent = new Intent(mWXSDKInstance.getContext(), PayActivity.class);
                intent.putExtra("orderNum", orderId);
                intent.putExtra("orderPay", price);
                intent.putExtra("type", type);
                mWXSDKInstance.getContext().startActivity(intent);
                // resultCode 0 is sent as soon as the activity is started, before any payment
                // outcome is known.
                try {
                    JSONObject resultObject = new JSONObject();
                    resultObject.put("resultCode",0);
                    successCallback.invokeAndKeepAlive(resultObject.toString());
                }catch (Exception e){
                    e.printStackTrace();
                }
            }else {
                try {
                    JSONObject resultObject = new JSONObject();
                    resultObject.put("resultCode",-3);
                    successCallback.invokeAndKeepAlive(resultObject.toString());
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void gotoWXpay(long orderId, double amount, int type, JSCallback callback) {
        // A second wxPay during a running request is dropped here.
        if (task == null) {
            task = getWXPreOrderInfoAsyncTask(orderId, amount, type, callback);
        }
    }

    /**
     * Needs iwxapi, which registToWX sets inside initWXPay.
     */
    final void gotoWXpay(String appId, String partnerId, String prepayId, String packageValue, String nonceStr, String timeStamp, String sign) {
        PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = partnerId;
        req.prepayId = prepayId;
        req.packageValue = packageValue;
        req.nonceStr = nonceStr;
        req.timeStamp = timeStamp;
        req.sign = sign;
        iwxapi.sendReq(req);
    }

    /**
     * Starts the task immediately on a fresh cached thread pool and returns it, so the caller only
     * keeps the handle.
     */
    private AsyncTask getWXPreOrderInfoAsyncTask(final long orderId, final double amount, final int type, final JSCallback callback) {
        return new AsyncTask<Void, Void, PrePayResult>() {

            // Carries a background failure to onPostExecute, which then replies -1 instead of
            // sending a request.
            Exception e;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressDialog("请稍后..");
            }

            @Override
            protected PrePayResult doInBackground(Void... params) {
                try {
                    // The Weex context must be a BaseActivity; otherwise the cast exception is
                    // caught and reported as -1.
                    return ((BaseActivity)mWXSDKInstance.getContext()).getAppClient().prePay(orderId, amount, type);
                } catch (Exception e) {
                    this.e = e;
                }
                return null;
            }

            @Override
            protected void onPostExecute(PrePayResult prePayResult) {
                super.onPostExecute(prePayResult);
                progressDialog.dismiss();
                // Cleared before replying so a retry from the callback can start a new task.
                task = null;
                if (e != null) {
                    try {
                        JSONObject resultObject = new JSONObject();
                        resultObject.put("resultCode",-1);
                        callback.invokeAndKeepAlive(resultObject.toString());
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                } else {
                    PrePayResult result = prePayResult;
                    // A null result with no exception ends silently, with no reply to JavaScript.
                    if (result != null) {
                        gotoWXpay(result.getAppId(), result.getPartnerId(), result.getPrepayId(), result.getPackageValue(), result.getNonceStr(), result.getTimeStamp(), result.getSign());
                    }
                }
            }
        }.executeOnExecutor(Executors.newCachedThreadPool());
    }

    private void initWXPay() {
        // Unregisters the receiver from a previous wxPay so repeated calls do not stack receivers
        // that would each reply.
        if (wxPayReciever != null) {
            mWXSDKInstance.getContext().unregisterReceiver(wxPayReciever);
        }
        wxPayReciever = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A missing extra defaults to 1.
                int ret = intent.getIntExtra("result_code", 1);
                // success is reported whatever the result code is
                if (ret == 0) {
                }
                try {
                    JSONObject resultObject = new JSONObject();
                    resultObject.put("resultCode",0);
                    callback.invokeAndKeepAlive(resultObject.toString());
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        };
        final IntentFilter filter = new IntentFilter();
        // Only broadcasts carrying this resource-defined action reach the receiver.
        filter.addAction(mWXSDKInstance.getContext().getString(R.string.weixin_app_action));
        mWXSDKInstance.getContext().registerReceiver(wxPayReciever, filter);
        registToWX();
    }

    private void registToWX() {
        // A new API object is created and registered on every wxPay that passes validation.
        iwxapi = WXAPIFactory.createWXAPI(mWXSDKInstance.getContext(), null);
        iwxapi.registerApp(mWXSDKInstance.getContext().getString(R.string.weixin_app_id));
    }
    final void showProgressDialog(String message) {

        // Cancelling the dialog does nothing else; the pre-pay task keeps running and
        // onPostExecute dismisses the dialog.
        progressDialog = new MyProgress(mWXSDKInstance.getContext(), new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
        progressDialog.showDialog(message);
    }
}
