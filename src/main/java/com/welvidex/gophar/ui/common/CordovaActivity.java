/*
 * Hosts a Cordova web view that loads the URL from the "web_url" extra and links the page to
 * native features. Page downloads go to the system DownloadManager. A share sheet is opened for a
 * result, and the chosen share type is routed either to a JSON-described gift or consult card
 * drawn onto a background image, or to fetching an image for the current page. Plugins reach the
 * activity through CordovaInterface; the last plugin that asked for an activity result also
 * receives result and location callbacks. onCreate must prepare whitelists, preferences and the
 * user agent before webView.init, and onDestroy unregisters both receivers and stops pending share
 * work.
 */
package com.welvidex.gophar.ui.common;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvidex.cordova.CordovaChromeClient;
import com.welvidex.cordova.CordovaInterface;
import com.welvidex.cordova.CordovaPlugin;
import com.welvidex.cordova.CordovaPreferences;
import com.welvidex.cordova.CordovaWebView;
import com.welvidex.cordova.PluginEntry;
import com.welvidex.cordova.Whitelist;
import com.welvidex.gophar.cordova.LocationPlugin;
import com.welvidex.gophar.ui.textchat.CommitUserInfoActivity;
import com.welvidex.gophar.util.BitmapUtils;
import com.welvidex.share.BaseShare;
import com.welvidex.share.ShareActivityForCordova;
import com.welvidex.share.ShareConfig;
import com.welvidex.share.sinaWeibo.WBResposeActivity;
import com.welvidex.widget.ProgressDialog.MyProgress;
import com.welvidex.zunyiyun.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.json.JSONObject;

public class CordovaActivity extends BaseActivity implements View.OnClickListener, DownloadListener, CordovaInterface {
    /**
     * Values of the "function" key in jsonParams that dispatchFunction switches on. Any other
     * value makes it throw, so onActivityResult falls back to downloadAndShare.
     */
    public final int FUNCTION_GIFT = 1;
    public final int FUNCTION_CONSULT = 2;
    TextView titleView;
    private ImageView closeButton;
    private ImageView menuButton;
    private TextView menuText;
    private String url;
    private BroadcastReceiver shareReceiver;
    /**
     * Set through setJsonParams. When it is non-empty, a share result is routed through
     * dispatchFunction instead of sharing the page URL.
     */
    private String jsonParams;
    View errorView;
    View loadView;
    /**
     * Assigned only while it is null. Once it is set, a later gift or consult request only
     * replaces shareParams and starts no new task.
     */
    AsyncTask paramTask;
    /**
     * Guards startShare the same way, so only one DocShareTask is started. onDestroy cancels it
     * and resets it to null.
     */
    AsyncTask shareTask;
    private JSONObject shareParams;
    MyProgress progress;
    Thread shareThread;
    /**
     * Created with the instance and registered near the end of onCreate. finish() does not return
     * early, so this happens even when the URL is missing, and onDestroy always has a registration
     * to remove.
     */
    private BroadcastReceiver downloadReceiver = new DownloadCompleteReceiver();

    /**
     * 清除cookie
     */
    public static void clearCookies(Context context) {
        // The CookieSyncManager instance is created before CookieManager is used, as older Android
        // releases expect. All cookies are then removed.
        CookieSyncManager cookieSyncMngr = CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cordova_activity);
        closeButton = (ImageView) findViewById(R.id.img_close);
        menuButton = (ImageView) findViewById(R.id.img_menu);
        titleView = (TextView) findViewById(R.id.txt_title);
        menuText = (TextView) findViewById(R.id.txt_menu);
        closeButton.setOnClickListener(this);
        menuButton.setOnClickListener(new MenuClickListener(this));
        errorView = findViewById(R.id.error_view);
        webView = (CordovaWebView) findViewById(R.id.tutorialView);
        loadView = findViewById(R.id.loadView);
        // Runs before any page is loaded, so each page starts without cookies left from an earlier
        // visit.
        clearCookies(this);
        // "*" lets the web view itself navigate anywhere. tel: and sms: go on the external
        // whitelist so those links are handed to other apps.
        whitelist.addWhiteListEntry("*", false);
        // expose tel:|sms:
        externalWhitelist.addWhiteListEntry("tel:*", false);
        externalWhitelist.addWhiteListEntry("sms:*", false);
        // The whitelists and preferences are only read by webView.init below, so they must be
        // filled in before that call.
        preferences.set("loglevel", "DEBUG");
        CordovaWebViewClient webViewClient = new CordovaWebViewClient(this, this, webView);
        String ua = webView.getSettings().getUserAgentString();
        // The suffix is chosen by brand: the first brand gets "FT_GYY", otherwise the second gets
        // "FT_ZYY", and all others get "FT_WWZ". It is appended to the default agent with no
        // separator, so the page can read it from navigator.userAgent.
        String appClient = getAppClient().isFirstCloudBrand() ? "FT_GYY" : getAppClient().isSecondCloudBrand() ? "FT_ZYY" : "FT_WWZ";
        webView.getSettings().setUserAgentString(ua + appClient);
        webView.init(this, webViewClient, makeChromeClient(webView), pluginEntries, whitelist, externalWhitelist, preferences);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setMixedContentMode exists only from API 21, hence the version check. With this
            // setting, an https page may load http resources.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webView.setDownloadListener(this);
        // The "web_url" extra is required. Without it the user sees an error toast and the
        // activity finishes, and shareReceiver stays null, so onDestroy skips unregistering it.
        url = getIntent().getStringExtra("web_url");
        if (url != null) {
            webView.loadUrlIntoView(url);
            registerShareReceiver();
        } else {
            toastShortInfo("系统错误");
            finish();
        }
        IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        registerReceiver(downloadReceiver, intentFilter);
        progress = new MyProgress(this, new ProgressCancelListener(this));
    }

    @Override
    public void onDownloadStart(String url, String s1, String s2, String s3, long l) {
        startDownload(url);
    }

    /**
     * Queues one download over Wi-Fi or mobile data, keeps the notification after it completes,
     * and saves the file to the public Downloads folder. Completion is announced by
     * DownloadCompleteReceiver.
     */
    public void startDownload(String url) {
        DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // 设置允许使用的网络类型，这里是移动网络和wifi都可以
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        request.setAllowedOverRoaming(false);
        // 如果我们希望下载的文件可以被系统的扫描到，我们需要调用request的allowScanningByMediaScanner方法。
        request.allowScanningByMediaScanner();
        //显示下载通知，完成后仍保留
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setVisibleInDownloadsUi(true);
        //我们希望下载的文件保存在系统的公共的下载目录,既存放在sd卡中的的DIRECTORY_DOWNLOADS文件，因此我们必须先声明我们访问外部存储或者是sdcard的权限：
        DownloadManager.Query query = new DownloadManager.Query();
        downloadManager.query(query);
        ensureDownloadDir();
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, getFileName(url));
        request.setTitle("");
        downloadManager.enqueue(request);
        toastShortInfo("开始下载...");
    }

    private void ensureDownloadDir() {
        // The folder is built from Environment.getRootDirectory plus "download". mkdir creates
        // only that last level, and only if it is absent.
        String path = Environment.getRootDirectory().getAbsolutePath() + File.separator + "download";
        File down = new File(path);
        if (!down.exists()) {
            down.mkdir();
        }
    }

    /**
     * Returns the last path segment of the URL. A null URL gives the fixed fallback name instead.
     */
    private String getFileName(String url) {
        if (url != null) {
            Uri uri = Uri.parse(url);
            String path = uri.getLastPathSegment();
            return path;
        }
        return "下载";
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reuses the existing web view for the new URL. A null extra keeps the current page but
        // still sets the url field to null.
        url = intent.getStringExtra("web_url");
        if (url != null) {
            webView.loadUrlIntoView(url);
        }
    }

    public void onReloadClick(View view) {
        webView.reload();
    }

    /**
     * Hides the share button and turns the menu text into a retry control for the URL that failed.
     */
    public void showError(String message, String url) {
        setShareMenuVisible(false);
        menuText.setVisibility(View.VISIBLE);
        menuText.setText(message);
        menuText.setOnClickListener(new RetryClickListener(this, url));
    }

    /**
     * 显示信息
     */

    public void showToast(String message) {
        // The toast is posted with runOnUiThread, so plugins may call this from worker threads.
        // The call is ignored until the web view exists.
        if (webView == null) {
            return;
        }
        runOnUiThread(new ToastRunnable(this, message));
    }

    @Override
    public void onClick(View v) {
        // img_close finishes the activity, and img_menu runs the page's onMenuClick() through
        // invokeMenuClick.
        switch (v.getId()) {
            case R.id.img_close:
                finish();
                break;
            case R.id.img_menu:
                invokeMenuClick();
                break;
        }
    }

    /**
     * Showing the button replaces its listener with ShareClickListener and sets the share icon.
     * Hiding it uses INVISIBLE, which keeps its layout space and leaves the listener in place.
     */
    public void setShareMenuVisible(boolean visible) {
        if (visible) {
            menuButton.setOnClickListener(new ShareClickListener(this));
            menuButton.setImageDrawable(getResources().getDrawable(R.drawable.share1));
            menuButton.setVisibility(View.VISIBLE);
        } else {
            menuButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Reuses the menu button as a reload button with a not-found icon.
     */
    public void showNotFound() {
        menuButton.setImageDrawable(getResources().getDrawable(R.drawable.icon_not_found));
        menuButton.setOnClickListener(new ReloadClickListener(this));
        menuButton.setVisibility(View.VISIBLE);
    }


    private final String MENU_CLICK_METHOD = "onMenuClick";

    private void invokeMenuClick() {
        // Produces "javascript:onMenuClick()", which runs the page's global function when loaded
        // as a URL.
        String click = "javascript:" + MENU_CLICK_METHOD + "()";
        webView.loadUrl(click);
    }

    // 子类可重写以提供自定义的CordovaChromeClient
    protected CordovaChromeClient makeChromeClient(CordovaWebView webView) {
        return webView.makeWebChromeClient(this);
    }

    @Override
    public void onLocate(double longitude, double latitude, String address) {
        // Location results reach the active plugin only when it is a LocationPlugin.
        super.onLocate(longitude, latitude, address);
        if (activePlugin != null && activePlugin instanceof LocationPlugin) {
            ((LocationPlugin) activePlugin).onLocal(longitude, latitude, address);
        }
    }

    //以下是插件专用代码
    protected CordovaPlugin activePlugin;

    private boolean initialized = false;

    /**
     * Shared with plugins through getThreadPool. A cached pool creates threads on demand and
     * reuses idle ones.
     */
    private final ExecutorService threadPool = Executors.newCachedThreadPool();

    protected CordovaWebView webView;

    @Override
    public Activity getActivity() {
        return this;
    }

    protected CordovaPreferences preferences = new CordovaPreferences();

    /**
     * Whitelist of URLs that can be visited.
     */
    protected Whitelist whitelist = new Whitelist();

    /**
     * External whitelist of URLs that can be visited.
     * - e.g. tel:
     */
    protected Whitelist externalWhitelist = new Whitelist();

    String placeholderText = "···";

    protected ArrayList<PluginEntry> pluginEntries;


    /**
     * Called when a message is sent to plugin.
     *
     * @param id   The message id
     * @param data The message data
     * @return Object or null
     */
    @Override
    public Object onMessage(String id, Object data) {
        // An "exit" message closes the activity through super.finish(). Every message id returns
        // null.
        if ("exit".equals(id)) {
            super.finish();
        }
        return null;
    }

    /**
     * @return ExecutorService
     */
    @Override
    public ExecutorService getThreadPool() {
        return threadPool;
    }

    /**
     * Sets the active plugin on which onActivityResult is called
     */
    @Override
    public void setActivityResultCallback(CordovaPlugin plugin) {
        // Only one plugin is remembered at a time; each call replaces the previous one.
        this.activePlugin = plugin;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Every result, including request code 111, is forwarded first to the remembered plugin.
        // activePlugin is not cleared here, so that plugin keeps receiving later results.
        if (this.activePlugin != null) {
            this.activePlugin.onActivityResult(requestCode, resultCode, intent);
        }
        // Request code 111 matches openShareActivity, and the "type" extra is the chosen share
        // target; 0 or a missing extra does nothing. For example, jsonParams
        // {"function":2,"params":{...}} with type 3 reaches handleConsultFunction. Bad JSON, an
        // unknown function or a missing "params" object throws, and the page URL is shared
        // instead.
        if (requestCode == 111 && resultCode == RESULT_OK && intent != null) {
            int type = intent.getIntExtra("type", 0);
            if (type > 0) {
                if (!TextUtils.isEmpty(jsonParams)) {
                    try {
                        dispatchFunction(type);
                    } catch (Exception e) {
                        downloadAndShare(webView.getUrl(), type);
                    }
                } else {
                    downloadAndShare(webView.getUrl(), type);
                }
            }
        }
    }


    public void openShareActivity() {
        Intent intent = new Intent(this, ShareActivityForCordova.class);
        intent.putExtra("flavor", "ZunyiCloud");
        startActivityForResult(intent, 111);
    }

    /**
     * Launch an activity for which you would like a result when it finished. When this activity exits,
     * your onActivityResult() method will be called.
     *
     * @param command the command object
     * @param intent  the intent to start
     */
    @Override
    public void startActivityForResult(CordovaPlugin command, Intent intent,
                                       int requestCode) {
        // The callback is set before launching so the result reaches the plugin. If the launch
        // throws, the callback is reset before rethrowing, so a later unrelated result does not
        // reach this plugin.
        this.setActivityResultCallback(command);
        try {
            startActivityForResult(intent, requestCode);
        } catch (RuntimeException runtimeException) { // E.g.: ActivityNotFoundException
            activePlugin = null;
            throw runtimeException;
        }
    }

    /**
     * 注册分享监听
     */
    public void registerShareReceiver() {
        // Listens for the share_action string. shareContent passes the same string to ShareConfig,
        // which ties share results to ShareReceiver.
        shareReceiver = new ShareReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(getString(R.string.share_action));
        registerReceiver(shareReceiver, filter);
    }

    /**
     * 将分享logo保存为临时图片文件
     *
     * @return 图片文件的路径
     */
    final String createScreenshotFile() {
        // Writes the share logo drawable into a new temp file named "screen…png" and returns its
        // path, or null if no cache folder or file can be had. The external cache is preferred and
        // the internal cache is the fallback. The download methods use this file as their fallback
        // image.
        File cacheDir = getExternalCacheDir();
        if (cacheDir == null)
            cacheDir = getCacheDir();
        if (cacheDir == null) {
            Log.e("ads", "获取临时目录失败");
            return null;
        }
        File tempFile = null;
        try {
            tempFile = File.createTempFile("screen", ".png", cacheDir);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (tempFile == null) {
            Log.e("ads", "创建截屏文件失败");
            return null;
        }
        BitmapUtils.saveDrawableAsPng(this, R.drawable.icon_share_logo, tempFile.getAbsolutePath());
        return tempFile.getAbsolutePath();
    }

    /**
     * Called when the activity is to be shut down.
     */
    @Override
    protected void onDestroy() {
        // Tear-down runs in a fixed order before super.onDestroy: the web view is destroyed, the
        // receivers are unregistered, the share thread is interrupted, shareTask is cancelled, and
        // the ShareConfig singleton is released.
        if (webView != null) {
            webView.handleDestroy();
        }
        if (shareReceiver != null) {

            unregisterReceiver(shareReceiver);
            shareReceiver = null;
        }
        if (shareThread != null) {
            if (shareThread.isAlive()) {
                shareThread.interrupt();
            }
        }
        if (downloadReceiver != null) {
            unregisterReceiver(downloadReceiver);
        }
        if (shareTask != null) {
            shareTask.cancel(true);
            shareTask = null;
        }
        ShareConfig.releaseInstance();
        super.onDestroy();
    }

    private void downloadAndShare(String url, final int type) {
        // An empty URL shows a failure toast, and "about:blank" is ignored silently. Otherwise the
        // URL is stored on ShareConfig and ShareImageRunnable runs on a new thread. That thread is
        // kept in shareThread so onDestroy can interrupt it.
        if (TextUtils.isEmpty(url)) {
            toastShortInfo("分享失败");
            return;
        }
        if (url.equals("about:blank")) {
            return;
        }
        ShareConfig.getInstance().setSharePath(url);
        shareThread = new Thread(new ShareImageRunnable(this, url, type));
        shareThread.start();
    }

    final String downloadImage(String url) throws IOException {
        String path = getExternalCacheDir() + File.separator + "shareCache-" + System.currentTimeMillis() + url.substring(url.lastIndexOf("."));
        HttpClient client = new DefaultHttpClient();
        client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 15 * 1000);
        HttpResponse response = client.execute(new HttpGet(url));
        int len;
        if (response.getStatusLine().getStatusCode() == org.apache.http.HttpStatus.SC_OK) {
            long total = response.getEntity().getContentLength();
            // Accepts only a known positive length where length × 0.85 is below 1048576, which
            // means under about 1233618 bytes. For example, 1200000 bytes passes (1020000) and
            // 1300000 fails (1105000). An unknown length (-1) or 0 also fails.
            if (total > 0 && total * 0.85 < 1024 * 1024) {
                InputStream in = response.getEntity().getContent();
                byte[] buf = new byte[1024];
                File file = new File(path);
                if (file.exists()) {
                    file.delete();
                }
                file.createNewFile();
                FileOutputStream fos = new FileOutputStream(file);
                while ((len = in.read(buf)) != -1) {
                    fos.write(buf, 0, len);
                }
                in.close();
                fos.close();
                // Decoding checks that the file is a readable image. If it is not, the logo file
                // path is returned instead and the downloaded file stays in the cache.
                Bitmap source = BitmapUtils.decodeSampledBitmap(path);
                if (source == null) {
                    path = createScreenshotFile();
                }
                return path;
            } else {
                return createScreenshotFile();
            }
        } else {
            return createScreenshotFile();
        }
    }

    /**
     * Uses the same download and size rule as downloadImage, but skips the decode check and
     * returns "" on failure. Callers must treat "" as "no image".
     */
    final String downloadImageNoFallback(String url) throws IOException {
        String path = getExternalCacheDir() + File.separator + "shareCache-" + System.currentTimeMillis() + url.substring(url.lastIndexOf("."));
        HttpClient client = new DefaultHttpClient();
        client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 15 * 1000);
        HttpResponse response = client.execute(new HttpGet(url));
        int len;
        if (response.getStatusLine().getStatusCode() == org.apache.http.HttpStatus.SC_OK) {
            long total = response.getEntity().getContentLength();
            if (total > 0 && total * 0.85 < 1024 * 1024) {
                InputStream in = response.getEntity().getContent();
                byte[] buf = new byte[1024];
                File file = new File(path);
                if (file.exists()) {
                    file.delete();
                }
                file.createNewFile();
                FileOutputStream fos = new FileOutputStream(file);
                while ((len = in.read(buf)) != -1) {
                    fos.write(buf, 0, len);
                }
                in.close();
                fos.close();
                return path;
            } else {
                return "";
            }
        } else {
            return "";
        }
    }

    /**
     * Only the first call starts a DocShareTask. Later calls do nothing while shareTask is set.
     */
    public void startShare(final String fullName, final String docHead, final String hospitalName, final String deptName, final long hospitalId) {
        if (shareTask == null) {
            shareTask = executeShareTask(deptName, fullName, docHead, hospitalName, hospitalId);
        }
    }

    final void openCommitUserInfo(String docName, String docHospital, String docHead, String account, long hospitalId) {
        Intent i = new Intent(this, CommitUserInfoActivity.class);
        i.putExtra("DOC_NAME", docName).putExtra("DOC_HOSPITAL", docHospital).putExtra("DOC_HEAD", docHead).putExtra("HOSPITAL_ID", hospitalId).putExtra("account", account);
        startActivity(i);
    }

    private AsyncTask executeShareTask(String hospital, String fullName, String docHead, String dept, long hospitalId) {
        // Each task gets a new cached pool rather than the shared threadPool.
        return new DocShareTask(this, hospital, fullName, docHead, dept, hospitalId).executeOnExecutor(Executors.newCachedThreadPool());
    }

    final void clearJsonParams() {
        this.jsonParams = null;
    }

    public void setJsonParams(String jsonParams) {
        this.jsonParams = jsonParams;
    }

    private void dispatchFunction(int type) throws Exception {
        // A missing "function" key yields 0 and reaches the default branch. getJSONObject throws
        // JSONException when "params" is absent. Both exceptions propagate to onActivityResult's
        // fallback.
        JSONObject object = new JSONObject(jsonParams);
        int function = object.optInt("function", 0);
        switch (function) {
            case FUNCTION_GIFT:
                handleGiftFunction(object.getJSONObject("params"), type);
                break;
            case FUNCTION_CONSULT:
                handleConsultFunction(object.getJSONObject("params"), type);
                break;
            default:
                throw new Exception();
        }

    }

    /**
     * Draws a gift card on a background image and returns the saved path, or "" when the image at
     * panoramaUrl cannot be decoded. The headline depends on "type": 1 shows the start time, and
     * any other value shows a fixed exchange label.
     */
    String buildGiftImage(String panoramaUrl, JSONObject object) {
        String startTime = object.optString("startTime");
        int SnapUpType = object.optInt("type");
        String imageUrl = object.optString("imageUrl");
        String shareContent = object.optString("shareContent");
        String point = object.optString("point");
        String price = object.optString("price");
        String payFee = object.optString("payFee");
        int payType = object.optInt("payType");
        ScreenCaptureHelper helper = new ScreenCaptureHelper(this, R.drawable.bg_share_gift_02_temp);
        Bitmap snapImage = BitmapUtils.decodeSampledBitmap(panoramaUrl);
        if (snapImage == null) {
            return "";
        }
        helper.drawScaledBitmap(snapImage, 77, 130, 496, 340);

        if (SnapUpType == 1) {
            helper.drawTextInRect("开抢时间" + startTime, 20, Color.parseColor("#f34258"), true, 77, 98, 496, 118, Paint.Align.CENTER);
        } else {
            helper.drawTextInRect("积分兑换", 20, Color.parseColor("#f34258"), true, 77, 98, 496, 118, Paint.Align.CENTER);
        }
        helper.drawMultilineText(shareContent, 24, Color.parseColor("#2b2b2b"), 1, true, 77, 352, 420);
        String freePriceText = "";
        // The price line depends on payType. For example, payType 2 with payFee "9.9" and point
        // "100" gives "9.9元 或 100积分". A payType outside 0–3 draws an empty line.
        if (payType == 0) {
            freePriceText = point + "积分";
        } else if (payType == 1) {
            freePriceText = payFee + "元";
        } else if (payType == 2) {
            freePriceText = payFee + "元 或 " + point + "积分";
        } else if (payType == 3) {
            freePriceText = payFee + "元 + " + point + "积分";
        }
        helper.drawMultilineText(freePriceText, 24, Color.parseColor("#f34258"), 1, true, 0, 32, 420);
        helper.drawMultilineText("市场价：", 20, Color.parseColor("#2b2b2b"), 1, true, 0, 32, 420);
        // The market price is drawn with a strike-through, after the "市场价：" label.
        helper.drawStrikeText("￥" + price, 20, Color.parseColor("#2b2b2b"), 1, true, 80, 0, 320);
        return helper.saveScreenshot();
    }


    /**
     * Draws a consult card: the avatar, name, department with title, hospital, four stats, a fixed
     * heading and a comment. An empty hospital name falls back to the hospital_name string
     * resource.
     */
    String buildConsultImage(String imageUrl, JSONObject object) {
        String fullName = object.optString("fullName");
        String dpmtName = object.optString("dpmtName");
        String hospName = object.optString("hospName");
        String title = object.optString("title");
        String docGrade = object.optString("docGrade");
        String comment = object.optString("comment");
        String cmtCount = object.optString("cmtCount");
        String busiCount = object.optString("busiCount");
        String focusNum = object.optString("focusNum");
        String busiGrade = object.optString("busiGrade");
        AvatarCanvasHelper helper = new AvatarCanvasHelper(this, R.drawable.bg_share_private_consult);
        // The avatar offsets are written as differences, giving 23 and 125.
        helper.drawAvatar(BitmapUtils.decodeSampledBitmap(imageUrl), 100 - 77, 249 - 124);
        helper.drawText(fullName, 16, Color.BLACK, 100, 124);
        helper.drawText(dpmtName + "  " + title, 12, Color.GRAY, 100, 143);
        hospName = TextUtils.isEmpty(hospName) ? getString(R.string.hospital_name) : hospName;
        helper.drawText(hospName, 11, Color.parseColor("#2eaedf"), 100, 160);
        // The four stats sit in adjacent horizontal ranges: 22–100, 101–180, 181–260 and 261–340.
        helper.drawTextInRect("" + docGrade, 13, Color.parseColor("#2eaedf"), false, 22, 199, 100, 214, Paint.Align.CENTER);
        helper.drawTextInRect(cmtCount, 13, Color.parseColor("#2eaedf"), false, 101, 199, 180, 214, Paint.Align.CENTER);
        helper.drawTextInRect(busiCount, 13, Color.parseColor("#2eaedf"), false, 181, 198, 260, 214, Paint.Align.CENTER);
        helper.drawTextInRect("" + focusNum, 13, Color.parseColor("#2eaedf"), false, 261, 198, 340, 214, Paint.Align.CENTER);
        helper.drawText("我咨询了这位医生", 16, Color.WHITE, 23, 246);
        helper.drawMultilineText(buildComment(comment, busiGrade), 14, Color.GRAY, 3, false, 36, 285, 300);
        return helper.saveScreenshot();
    }

    /**
     * A non-empty comment is returned unchanged. Otherwise the grade is parsed and truncated
     * toward zero, and an unparsable value becomes 1, as does anything below 1. Above 3 uses the
     * longer sentence. For example, "4.5" becomes 4 and gets the longer text, while "3.9" becomes
     * 3 and gets the short one. The original string, not the integer, is printed in both.
     */
    private String buildComment(String comment, String celebrityScore) {
        if (TextUtils.isEmpty(comment)) {
            int score;
            try {
                score = (int) Double.parseDouble(celebrityScore);
            } catch (NumberFormatException e) {
                score = 1;
            }
            if (score < 1) {
                score = 1;
            }
            if (score > 3) {
                comment = "这位医生讲解很专业，我给了Ta " + celebrityScore + " 分的评价！";
            } else {
                comment = "我给了Ta " + celebrityScore + " 分的评价！";
            }
        }
        return comment;
    }

    private AsyncTask startGiftTask(JSONObject params, int type) {
        return new GiftShareTask(this, params, type).executeOnExecutor(Executors.newCachedThreadPool());
    }

    private AsyncTask startConsultTask(JSONObject params, int type) {
        return new ConsultShareTask(this, params, type).executeOnExecutor(Executors.newCachedThreadPool());
    }

    /**
     * Fills the ShareConfig singleton with the content, target URL, app name, image, logo and
     * per-platform app keys. TYPE_SINA goes through WBResposeActivity with the config as an extra,
     * and every other type calls BaseShare.create(...).share() directly. The default text is the
     * page title, or the app name when the title is null.
     */
    final void shareContent(String imageUrl, String shareContent, int type) {
        ShareConfig shareConfig = ShareConfig.getInstance();
        shareConfig.setContent(shareContent);
        shareConfig.setSummary(shareContent);
        shareConfig.setTargetUrl(getString(R.string.url_target));
        shareConfig.setTitle(getString(org.achartengine.R.string.app_name));
        shareConfig.setImgShare(1);
        shareConfig.setImgUrl(imageUrl);
        shareConfig.setWbDefaultText(webView.getTitle() == null ? getString(org.achartengine.R.string.app_name) : webView.getTitle());
        shareConfig.setAppName(getString(org.achartengine.R.string.app_name));
        shareConfig.setLogo(R.drawable.ic_launcher);
        shareConfig.setIsGift(true);
        shareConfig.setShareAction(getString(R.string.share_action));
        shareConfig.setQqAppId(getString(R.string.qq_app_id));
        shareConfig.setWxAppId(getString(R.string.weixin_app_id));
        shareConfig.setWbAppId(getString(R.string.sina_app_id));
        shareConfig.setWbAppRedirectUrl(getString(R.string.redirect_url));
        shareConfig.setWbAppScope(getString(R.string.scope));
        shareConfig.setWbAppSectret(getString(R.string.sina_app_secret));
        // 3: 新浪微博分享
        if (type == BaseShare.TYPE_SINA) {
            Intent sinaIntent = new Intent(this, WBResposeActivity.class);
            sinaIntent.putExtra("shareConfig", shareConfig);
            startActivity(sinaIntent);
        } else {
            BaseShare.create(this, type, shareConfig).share();
        }
    }

    private void handleGiftFunction(JSONObject params, int type) {
        // shareParams is always replaced, but a task starts only when paramTask is null.
        shareParams = params;
        if (paramTask == null) {
            paramTask = startGiftTask(params, type);
        }
    }

    private void handleConsultFunction(JSONObject params, int type) {
        shareParams = params;
        if (paramTask == null) {
            paramTask = startConsultTask(params, type);
        }
    }


    private class DownloadCompleteReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Shows the toast for any download-complete broadcast received while registered. It
            // does not compare download ids.
            if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                toastShortInfo("下载完成");
            }
        }
    }
}
