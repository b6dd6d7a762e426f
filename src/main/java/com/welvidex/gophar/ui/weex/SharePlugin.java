/*
 * A Weex module that turns a page's JSON share request into a launch of ShareActivity and reports
 * the outcome back to the page. share() fills in default values and resolves the image to a local
 * file: the bundled logo is written to a temp PNG, a remote image is downloaded with OkHttp, and
 * any other value is passed through as it is. showShareWindow() fills the ShareConfig singleton
 * and starts the activity. The result comes back as a broadcast on the share_action string; a
 * receiver registered after each launch maps its status to a resultCode for the stored JS
 * callback. myCallback and mBroadcastReceiver are shared across calls, so a new share replaces the
 * previous callback and receiver.
 */
package com.welvidex.gophar.ui.weex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.welvidex.gophar.util.BitmapUtils;
import com.welvidex.share.ShareActivity;
import com.welvidex.share.ShareConfig;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.achartengine.R;
import org.json.JSONException;
import org.json.JSONObject;

public class SharePlugin extends WXModule {

    // 供 Weex 页面调用：分享链接
    @WXModuleAnno(runOnUIThread = true)
    public void shareUrl(String message, JSCallback callback) {
        // Because of the runOnUIThread flag, Weex calls this on the UI thread, so share() starts
        // the activity and registers the receiver from there, except on the download path.
        share(message, callback);
    }

    // 供 Weex 页面调用：分享图片（未实现）
    public void shareImage(String message, JSCallback callback) {

    }

    /**
     * Reads the keys title, url, image and description, then picks one of three image paths: an
     * empty image uses the logo, a value starting with "http" is downloaded first, and anything
     * else is used as a local path.
     */
    private void share(String message, final JSCallback callback) {
        JSONObject obj= null;
        try {
            obj = new JSONObject(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // optString returns "" for a missing key, so the isEmpty checks below treat an absent key
        // the same as an empty value.
        String title = obj.optString("title");
        String targetUrl = obj.optString("url");
        final String imgUrl = obj.optString("image");
        String summary = obj.optString("description");

        //标题、链接、描述为空时使用默认值
        if (TextUtils.isEmpty(title)) {
            title = mWXSDKInstance.getContext().getResources().getString(R.string.app_name);
        }
        if (TextUtils.isEmpty(targetUrl)) {
            targetUrl = mWXSDKInstance.getContext().getResources().getString(com.welvidex.zunyiyun.R.string.share_targetUrl);
        }
        if (TextUtils.isEmpty(summary)) {
            // The summary is taken after the URL default is applied, so with neither url nor
            // description given, the summary becomes the default share URL.
            summary = targetUrl;
        }

        //没有图片就用logo
        if (TextUtils.isEmpty(imgUrl)) {
            String logoPath = getLogo();
            // If no cache file can be made for the logo, the page gets {"resultCode":-1} and no
            // share window opens.
            if (logoPath == null) {
                try {
                    JSONObject jsonRet1 = new JSONObject();
                    jsonRet1.put("resultCode", -1);
                    callback.invokeAndKeepAlive(jsonRet1.toString());
                } catch (Exception e) {

                }
            } else {
                // The callback is stored before the window is shown because the receiver reads
                // myCallback when the result broadcast arrives.
                myCallback = callback;
                showShareWindow(title, targetUrl, logoPath, summary);
                registerBoradcastReceiver();
            }
        } else if (imgUrl.startsWith("http")) {
            //网络图片先下载到本地再分享
            final String finalTitle = title;
            final String finalTargetUrl = targetUrl;
            final String finalSummary = summary;
            try {
                // The GetImgPathOver callback runs later from OkHttp's callback thread, after
                // share() has returned. It receives either the downloaded file or a logo path.
                getImagePath(imgUrl, new GetImgPathOver() {
                    @Override
                    public void onFinish(String imgPath) {
                        myCallback = callback;
                        showShareWindow(finalTitle, finalTargetUrl, imgPath, finalSummary);
                        registerBoradcastReceiver();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // A non-empty value that does not start with "http" is handed to the share window
            // unchanged.
            myCallback = callback;
            showShareWindow(title, targetUrl, imgUrl, summary);
            registerBoradcastReceiver();
        }
    }

    //显示分享窗口
    final void showShareWindow(String title, String targetUrl, String imgUrl, String summary) {
        // Every field of the shared ShareConfig instance is overwritten on each call. The title is
        // used for the content, the title and setWbDefaultText.
        ShareConfig config = ShareConfig.getInstance();
        config.setContent(title);
        config.setSummary(summary);
        config.setTargetUrl(targetUrl);
        config.setTitle(title);
        config.setImgUrl(imgUrl);
        config.setWbDefaultText(title);

        config.setAppName(mWXSDKInstance.getContext().getResources().getString(R.string.app_name));
        config.setLogo(com.welvidex.zunyiyun.R.drawable.ic_launcher);

        config.setShareAction(mWXSDKInstance.getContext().getString(com.welvidex.zunyiyun.R.string.share_action));
        config.setQqAppId(mWXSDKInstance.getContext().getString(com.welvidex.zunyiyun.R.string.qq_app_id));
        config.setWxAppId(mWXSDKInstance.getContext().getString(com.welvidex.zunyiyun.R.string.weixin_app_id));
        config.setWbAppId(mWXSDKInstance.getContext().getString(com.welvidex.zunyiyun.R.string.sina_app_id));
        config.setWbAppRedirectUrl(mWXSDKInstance.getContext().getString(com.welvidex.zunyiyun.R.string.redirect_url));
        config.setWbAppScope(mWXSDKInstance.getContext().getString(com.welvidex.zunyiyun.R.string.scope));
        config.setWbAppSectret(mWXSDKInstance.getContext().getString(com.welvidex.zunyiyun.R.string.sina_app_secret));
        Intent intent = new Intent(mWXSDKInstance.getContext(), ShareActivity.class);
        // The whole config travels to ShareActivity as the "shareConfig" extra.
        intent.putExtra("shareConfig", config);
        mWXSDKInstance.getContext().startActivity(intent);
    }

    //获得logo路径
    final String getLogo() {
        File dir = mWXSDKInstance.getContext().getExternalCacheDir();
        if (dir == null) {
            dir = mWXSDKInstance.getContext().getCacheDir();
        }

        if (dir == null) {
            Log.e("ads", "获取临时目录失败");
            return null;
        }

        File file = null;
        try {
            file = File.createTempFile("screen", ".png", dir);
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (file == null) {
            Log.e("ads", "创建截屏文件失败");
            return null;
        }

        BitmapUtils.saveDrawableAsPng(mWXSDKInstance.getContext(), com.welvidex.zunyiyun.R.drawable.icon_share_logo, file.getAbsolutePath());
        return file.getAbsolutePath();
    }

    //处理分享完成回调
    JSCallback myCallback;
    private BroadcastReceiver mBroadcastReceiver = null;

    public void registerBoradcastReceiver() {
        // Dropping any previous receiver first keeps at most one registered per module instance.
        unregisterReceiver();
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Status mapping: 998 gives -5, 999 gives -1 and 1001 gives -2. Any other status,
                // or a missing key_status extra (read as 0), leaves 0. For example, key_status
                // 1001 sends {"resultCode":-2}.
                int resultCode = 0;
                String action = intent.getAction();
                if (action.equals(mWXSDKInstance.getContext().getString(com.welvidex.zunyiyun.R.string.share_action))) {
                    int statusCode = intent.getIntExtra("key_status",0);
                    switch (statusCode) {
                        case 998:
                            resultCode = -5;
                            break;
                        case 999:
                            resultCode = -1;
                            break;
                        case 1001:
                            resultCode = -2;
                            break;
                    }
                }

                try {
                    JSONObject jsonRet1 = new JSONObject();
                    jsonRet1.put("resultCode", resultCode);
                    // invokeAndKeepAlive keeps the Weex callback usable, so the same page callback
                    // can be invoked again by a later share.
                    myCallback.invokeAndKeepAlive(jsonRet1.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The receiver removes itself after the first result, so each share reports once.
                unregisterReceiver();
            }
        };

        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction(mWXSDKInstance.getContext().getString(com.welvidex.zunyiyun.R.string.share_action));
        mWXSDKInstance.getContext().registerReceiver(mBroadcastReceiver, intentFilter);
    }
    /**
     * Does nothing when no receiver is registered. Clearing the field lets repeated calls skip the
     * unregister.
     */
    final void unregisterReceiver() {
        if (mBroadcastReceiver != null) {
            mWXSDKInstance.getContext().unregisterReceiver(mBroadcastReceiver);
            mBroadcastReceiver = null;
        }
    }

    private void getPath() throws IOException {
        Bitmap bmp = null;
        //创建URL
        URL url = new URL("sdfasd");
        //创建连接
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setDoInput(true);
        connection.setRequestProperty("content-property", "text/html");
        connection.setDefaultUseCaches(false);
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        if (connection.getResponseCode() == 200) {
            InputStream is = connection.getInputStream();
            bmp = BitmapFactory.decodeStream(is);
        }
    }

    /**
     * Receives the local image path to share; on the logo fallback this is whatever getLogo()
     * returned, which may be null.
     */
    public interface GetImgPathOver {
        void onFinish(String imgPath);
    }

    private GetImgPathOver getImgPathOver;
    private void getImagePath(final String imgPath, final GetImgPathOver getImgPathOver) {
        this.getImgPathOver = getImgPathOver;

        final String localPath = mWXSDKInstance.getContext().getExternalCacheDir() + File.separator + "shareCache-" + System.currentTimeMillis() + imgPath.substring(imgPath.lastIndexOf("."));
        OkHttpClient mOkHttpClient=new OkHttpClient();
        //创建一个Request
        Request request = new Request.Builder()
                .url(imgPath)
                .get()
                .build();
        Call call = mOkHttpClient.newCall(request);
        //请求加入调度
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // A network failure falls back to the logo instead of leaving the page without a
                // share window.
                getImgPathOver.onFinish(getLogo());
            }
            @Override
            public void onResponse(Response response) throws IOException {
                // The body is written to disk whatever the status code; the status is only checked
                // after decoding.
                ResponseBody body = response.body();
                int responseCode = response.code();
                InputStream is = body.byteStream();

                File file = new File(localPath);
                // Any file already at the path is replaced; a new millisecond timestamp normally
                // makes the name unique anyway.
                if (file.exists()) {
                    file.delete();
                }
                file.createNewFile();

                FileOutputStream fos = new FileOutputStream(file);
                final byte buf[] = new byte[1024];
                int count = 0;
                while ((count = is.read(buf)) != -1) {
                    fos.write(buf, 0, count);
                }
                is.close();
                fos.close();

                // Decoding checks that the saved bytes form an image. The download is used only if
                // it decodes and the status was 200; otherwise the logo is shared.
                Bitmap bitmap = BitmapUtils.decodeSampledBitmap(localPath);
                if (bitmap == null) {
                    getImgPathOver.onFinish(getLogo());
                } else {
                    if (responseCode == 200) {
                        getImgPathOver.onFinish(localPath);
                    } else {
                        getImgPathOver.onFinish(getLogo());
                    }
                }
            }
        });
    }
}
