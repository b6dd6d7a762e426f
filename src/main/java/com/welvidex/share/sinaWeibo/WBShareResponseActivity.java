/*
 * Answers requests that the Weibo client sends to this app by supplying share content when the
 * user taps the share button. onCreate reads the ShareConfig singleton and, if it exists, creates
 * the Weibo API and passes the launching Intent to handleWeiboRequest; onNewIntent does the same
 * for later Intents. onRequest stores the incoming request. onClick then replies with a multi or
 * single message built from ShareConfig, chosen by the client's API level, and finishes. With no
 * stored request, a click shows a failure toast and closes.
 */
package com.welvidex.share.sinaWeibo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.welvidex.share.R;
import com.welvidex.share.ShareConfig;
import com.welvidex.share.util.ImageUtil;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseRequest;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.ProvideMessageForWeiboResponse;
import com.sina.weibo.sdk.api.share.ProvideMultiMessageForWeiboResponse;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.utils.Utility;

/**
 * 名称：WBShareResponseActivity.java
 * Description:接收微博客户端发起的请求的Activity，在{@link IWeiboHandler.Request#onRequest}
 * 方法中处理微博客户端发来的请求数据，并回应分享内容。
 */
public class WBShareResponseActivity extends Activity implements View.OnClickListener,
        IWeiboHandler.Request {
	
	private static final String TAG = "WBShareResponseActivity";

    //分享按钮
    private Button mSharedBtn;

    //创建微博分享接口实例
    private IWeiboShareAPI mShareWeiboAPI = null;

    //微博分享所需要的BaseRequest
    private BaseRequest mBaseRequest = null;


    private ShareConfig shareConfig;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        initViews();
        // When no config exists, the API is never created and no request can be received.
        shareConfig = ShareConfig.getInstance();
        if (shareConfig != null) {

            mShareWeiboAPI = WeiboShareSDK.createWeiboAPI(this, shareConfig.getWbAppId());
            mShareWeiboAPI.handleWeiboRequest(getIntent(), this);//当Activity被重新初始化时（该Activity处于后台时，可能会由于内存不足被杀掉了），需要调用此方法。
        }
    }

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the newest Intent afterwards.
        setIntent(intent);
        //从微博客户端回调时，会调用此方法。收到微博回调的数据，需要在此方法中进行处理。
        mShareWeiboAPI.handleWeiboRequest(intent, this);
    }

    @Override
    public void onRequest(BaseRequest baseRequest) {
        // The toast reports success or failure depending on whether a request actually arrived.
        mBaseRequest = baseRequest;
        Toast.makeText(this,
                mBaseRequest != null ? R.string.weibosdk_demo_toast_share_response_args_success :
                        R.string.weibosdk_demo_toast_share_response_args_failed,
                Toast.LENGTH_LONG).show();
    }

    @Override
    public void onClick(View v) {
        // The null check runs first, so any click closes the screen when no request is stored, not
        // only a click on the share button.
        if (mBaseRequest == null) {
            Toast.makeText(this, R.string.weibosdk_demo_toast_share_response_args_failed,
                    Toast.LENGTH_LONG).show();
            finish();
        } else if (R.id.share_to_btn == v.getId()) {
            responseMessage();
            finish();
        }
    }

    /**
     * 初始化界面组件
     */
    private void initViews() {
        mSharedBtn = (Button) findViewById(R.id.share_to_btn);
        mSharedBtn.setOnClickListener(this);
    }

    /**
     * 回应分享请求。
     */
    private void responseMessage() {
        if (mShareWeiboAPI.isWeiboAppSupportAPI()) {
            int supportApi = mShareWeiboAPI.getWeiboAppSupportAPI();
            // Uses the same 10351 threshold as the sending side: newer clients get separate text
            // and media, older ones a single WeiboMessage.
            if (supportApi >= 10351) {
                responseMultiMessage();
            } else {
                responseSingleMessage();
            }
        } else {
            Toast.makeText(this, R.string.weibosdk_demo_not_support_api_hint, Toast.LENGTH_SHORT).show();
        }
    }

    private void responseMultiMessage() {
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        weiboMessage.textObject = getTextObj();
        weiboMessage.mediaObject = getWebpageObj();

        ProvideMultiMessageForWeiboResponse response = new ProvideMultiMessageForWeiboResponse();
        // Copying the request's transaction and package name ties this reply to the request it
        // answers.
        response.transaction = mBaseRequest.transaction;
        response.reqPackageName = mBaseRequest.packageName;
        response.multiMessage = weiboMessage;
        // 发送回应消息
        mShareWeiboAPI.sendResponse(response);

    }

    private void responseSingleMessage() {
        WeiboMessage weiboMessage = new WeiboMessage();
        weiboMessage.mediaObject = getTextObj();
        weiboMessage.mediaObject = getWebpageObj();

        ProvideMessageForWeiboResponse response = new ProvideMessageForWeiboResponse();
        response.transaction = mBaseRequest.transaction;
        response.reqPackageName = mBaseRequest.packageName;
        response.message = weiboMessage;
        // 发送回应消息
        mShareWeiboAPI.sendResponse(response);
    }


    /**
     * Builds the text by inserting the demo webpage string and the app URL string into the webpage
     * template resource.
     */
    private String getSharedText() {
        String format = getString(R.string.weibosdk_demo_share_text_template);
        String appUrl = getString(R.string.weibosdk_demo_app_url);
        String text = String.format(getString(R.string.weibosdk_demo_share_webpage_template),
                getString(R.string.weibosdk_demo_share_webpage_demo), appUrl);
        return text;
    }


    private TextObject getTextObj() {
        TextObject textObject = new TextObject();
        // shareConfig is set whenever this runs: responses need mBaseRequest, which is only filled
        // through the API that onCreate creates when the config exists.
        textObject.text = shareConfig.getContent();
        return textObject;
    }

    /**
     * Loads the image string as a local bitmap through ImageUtil.
     */
    private Bitmap getBitmap(String imgUrl) {
        return ImageUtil.getLocalBitmap(imgUrl);
    }

    private ImageObject getImageObj(Bitmap bitmap) {
        ImageObject imageObject = new ImageObject();
        imageObject.setImageObject(bitmap);
        return imageObject;
    }

    private WebpageObject getWebpageObj() {
        WebpageObject mediaObject = new WebpageObject();
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = shareConfig.getTitle();
        mediaObject.description = shareConfig.getSummary();
        // The thumbnail is the bundled ic_sina_logo drawable, not the configured image; the cast
        // assumes it resolves to a BitmapDrawable.
        mediaObject.setThumbImage(((BitmapDrawable) getResources().getDrawable(R.drawable.ic_sina_logo)).getBitmap());
        mediaObject.actionUrl = shareConfig.getTargetUrl();
        mediaObject.defaultText = shareConfig.getWbDefaultText();
        return mediaObject;
    }
}
