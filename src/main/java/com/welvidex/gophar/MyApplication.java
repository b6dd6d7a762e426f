/*
 * Holds state across activities. In the main process, onCreate registers lifecycle callbacks and
 * sets up the Weex engine and modules, the preference stores, the API clients, the map SDK, push
 * and a 10-second PeriodicTask; a process whose name contains "remote" skips all of this. While
 * the network type is non-zero and an activity is resumed, or on the first tick, onTick starts a
 * LoginTask. Its results return through applyLogin and updateServerAddresses, which rebuild the
 * secondary clients when addresses change. Login, logout and token expiry keep the stored token,
 * each client's token and the push alias and tags in step.
 */
package com.welvidex.gophar;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.service.PushService;

import com.baidu.mapapi.SDKInitializer;
import com.welvidex.api.DoctorServiceUrls;
import com.welvidex.api.GopharClient;
import com.welvidex.api.MessageClient;
import com.welvidex.api.TokenExpiredListener;
import com.welvidex.api.TxtConsultClient;
import com.welvidex.model.ServerAddress;
import com.welvidex.model.UserProfile;
import com.welvidex.gophar.util.DeviceIdHelper;
import com.welvidex.gophar.util.LocationStore;
import com.welvidex.gophar.util.NetworkTypeDetector;
import com.welvidex.gophar.util.PeriodicTask;
import com.welvidex.gophar.util.ServerConfig;
import com.welvidex.gophar.util.UserSession;
import com.welvidex.gophar.ui.common.PushActivity;
import com.welvidex.gophar.ui.main.HomeFragment;
import com.welvidex.gophar.ui.message.PushReceiver;
import com.welvidex.gophar.ui.weex.AppPagePlugin;
import com.welvidex.gophar.ui.weex.DomPlugin;
import com.welvidex.gophar.ui.weex.EventPlugin;
import com.welvidex.gophar.ui.weex.ImageAdapter;
import com.welvidex.gophar.ui.weex.LocationPlugin;
import com.welvidex.gophar.ui.weex.NavigatorPlugin;
import com.welvidex.gophar.ui.weex.PayPlugin;
import com.welvidex.gophar.ui.weex.SharePlugin;
import com.welvidex.gophar.ui.weex.UserPlugin;
import com.welvidex.gophar.ui.weex.WebViewComponent;
import com.welvidex.gophar.service.LocateService;
import com.welvidex.gophar.service.UpdateService;
import com.welvidex.gophar.ui.IndexActivity;
import com.taobao.weex.InitConfig;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXException;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executors;

/**
 * @Description Application. We want to maintain some states across
 *              Activities, so we use Application class to do this.
 **/
public class MyApplication extends Application implements TokenExpiredListener, PeriodicTask.TickCallback {

    static final String TAG = "MyApplication";

    public static boolean needRefresh = false;

    /**
     * Posted on handler by SetAliasCallback and SetTagsCallback after a failed result. Login,
     * logout and stopServices remove them.
     */
    Runnable setAliasTask;   // 处理重试
    Runnable setTagsTask;   // 处理重试

    Handler handler = new Handler();

    /**
     * Resumes minus pauses. A value of 0 means no activity is in front, and onTick then skips its
     * work.
     */
    int resumeCount = 0;
    /**
     * Marks the last successful server fetch or the moment the last activity paused. onTick
     * fetches servers again once more than an hour has passed since then.
     */
    long lastLoginTime = 0;
    /**
     * Non-null while a LoginTask runs; onTick starts no new task until LoginTask.onLoginDone
     * clears it.
     */
    AsyncTask<Void, Void, Void> loginTask = null;
    /**
     * Lets the first tick attempt login before any activity has resumed.
     */
    private boolean firstRun = true;
    private boolean inBackground = false;

    public static boolean debugMode = false;

    GopharClient mainClient;  //主client
    private MessageClient messageClient;
    private DoctorServiceUrls weexClient;
    private TxtConsultClient consultClient;
    DisplayMetrics displayMetrics;  //设备的高度和宽度，像素密度
    String channel;

    /**
     * Whether it holds a token decides if getMessageClient returns a client and if refreshUserInfo
     * runs.
     */
    UserSession userStore;
    private ServerConfig serverStore;
    private NetworkTypeDetector accountStore;
    private LocationStore settingsStore;

    private PeriodicTask locateTimer;

    public GopharClient getMainClient() {
        return mainClient;
    }

    public DoctorServiceUrls getWeexClient() {
        return weexClient;
    }

    public UserSession getUserStore() {
        return userStore;
    }

    public ServerConfig getServerStore() {
        return serverStore;
    }

    public TxtConsultClient getConsultClient() {
        return consultClient;
    }

    /**
     * Returns null without a token, so callers must handle null even after initialization.
     */
    public MessageClient getMessageClient() {
        return !userStore.hasToken() ? null : messageClient;
    }

    public NetworkTypeDetector getAccountStore() {
        return accountStore;
    }

    public LocationStore getSettingsStore() {
        return settingsStore;
    }

    @Override
    public void onCreate() {

        super.onCreate();
        Log.e(TAG, "onCreate:test");
        String processName = getCurProcessName();
        if (processName.contains("remote")) {
            Log.e(TAG, "getCurProcessName:remote");
        } else {
            registerActivityLifecycleCallbacks(createLifecycleCallbacks());
            // Preload AsyncTask on the main thread
            try {
                Class.forName("android.os.AsyncTask");
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            initialize();
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed under the same "remote" process check that onCreate uses.
        String processName = getCurProcessName();
        if (processName.contains("remote")) {
            Log.e(TAG, "getCurProcessName:remote");
        } else {
            MultiDex.install(base);
        }
    }

    /**
     * Matches this process's pid against the running app processes and returns null if none
     * matches.
     */
    private String getCurProcessName() {
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcessList = activityManager.getRunningAppProcesses();
        int pid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcessList) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

    /**
     * Rebuilds messageClient only when server id 3 exists and its host or port differs from the
     * current client's. With unchanged addresses the existing instance is kept; for example, a
     * port that changes from 80 to 8080 produces a new client, which gets the stored token and
     * this object as its session listener.
     */
    private void initMessageClient() {
        final ServerAddress address = serverStore.findServerById(3);
        if (address != null
                && (messageClient == null || !TextUtils.equals(messageClient.getHost(),
                address.getIp()) || messageClient.getPort() != address.getPort())) {
            Log.e(TAG, "initMessageClient " + "ip:" + address.getIp() + ",port" + address.getPort());
            messageClient = new MessageClient(address.getIp(), address.getPort(),
                    "msgPush", "NorthfieldHub");
            messageClient.setTokenId(userStore.getToken());
            messageClient.setSessionListener(this);
        }
    }

    /**
     * Same rebuild rule, using server id 9; this client gets no token and no session listener.
     */
    private void initWeexClient() {
        final ServerAddress address = serverStore.findServerById(9);
        if (address != null
                && (weexClient == null || !TextUtils.equals(weexClient.getHost(),
                address.getIp()) || weexClient.getPort() != address.getPort())) {
            Log.e(TAG, "weexClient " + "ip:" + address.getIp() + ",port" + address.getPort());
            weexClient = new DoctorServiceUrls(address.getIp(), address.getPort(), "NorthfieldHub");
        }
    }

    /**
     * Same rebuild rule, using server id 8. Unlike messageClient, the token is copied only after a
     * full login, not after a device login.
     */
    private void initTextConsultClient() {
        final ServerAddress address = serverStore.findServerById(8);
        if (address != null
                && (consultClient == null || !TextUtils.equals(consultClient.getHost(),
                address.getIp()) || consultClient.getPort() != address.getPort())) {
            Log.e(TAG, "initTextConsultClient " + "ip:" + address.getIp() + ",port" + address.getPort());
            consultClient = new TxtConsultClient(address.getIp(), address.getPort(), "consultService/consult");
            if (userStore.isLoggedIn()) consultClient.setTokenId(userStore.getToken());
            consultClient.setSessionListener(this);
        }
    }

    /**
     * The retry runnables must exist before updateAlias and updateTags run, because their failure
     * callbacks post them.
     */
    private void initPush() {
        setAliasTask = new SetAliasRunnable(this);
        setTagsTask = new SetTagsRunnable(this);
        if (JPushInterface.isPushStopped(this))
            JPushInterface.resumePush(this);
        JPushInterface.setDebugMode(false);
        JPushInterface.setSilenceTime(this, 0, 0, 0, 0);
        JPushInterface.init(getApplicationContext());
        JPushInterface.setLatestNotificationNumber(this, 1);

        updateAlias();
        updateTags();
    }

    private void refreshUserInfo() {
        // Runs only with a token; UserInfoTask stores the fetched profile.
        if (userStore.hasToken())
            new UserInfoTask(this).executeOnExecutor(Executors.newCachedThreadPool());
    }

    private void initialize() {
        // If module registration throws, the exception is printed and the rest of initialization
        // continues.
        WXSDKEngine.initialize(this, new InitConfig.Builder()
                .setImgAdapter(new ImageAdapter()).build());
        try {
            WXSDKEngine.registerModule("user",
                    UserPlugin.class);
            WXSDKEngine.registerModule("location", LocationPlugin.class);
            WXSDKEngine.registerModule("pay", PayPlugin.class);
            WXSDKEngine.registerModule("navigator1", NavigatorPlugin.class);
            WXSDKEngine.registerModule("dom1", DomPlugin.class);
            WXSDKEngine.registerModule("share", SharePlugin.class);
            WXSDKEngine.registerModule("event", EventPlugin.class);
            WXSDKEngine.registerModule("appPage", AppPagePlugin.class);
            WXSDKEngine.registerComponent("web", WebViewComponent.class);

        } catch (WXException e) {
            e.printStackTrace();
        }


        // The stores must exist before anything below reads the device id, the server address or
        // the token.
        accountStore = new NetworkTypeDetector(this);
        userStore = new UserSession(this);
        serverStore = new ServerConfig(this);
        settingsStore = new LocationStore(this);

        // A device id is generated and saved only once. If it is still empty, the user sees a
        // warning, and onTick never starts a device login because needLogin stays false.
        if (TextUtils.isEmpty(userStore.getDeviceId())) {
            userStore.setDeviceId(DeviceIdHelper.getDeviceId2(this));
            userStore.savePrefs();
        }

        Log.e(TAG, "initialize:" + userStore.getDeviceId());
        if (TextUtils.isEmpty(userStore.getDeviceId()))
            Toast.makeText(this, "无法获取手机imei号,请注册使用", Toast.LENGTH_LONG)
                    .show();

        displayMetrics = getApplicationContext().getResources().getDisplayMetrics();
        channel = readMetaData("UMENG_CHANNEL");
        // Built from the stored service address and token, so a restart reuses the saved session.
        mainClient = new GopharClient(serverStore.getServiceAddress(), serverStore.getServicePort(),
                "NorthfieldHub");
        mainClient.setAppVersion("2.11.14.0401");
        mainClient.setTokenId(userStore.getToken());
        mainClient.setSessionListener(this);

        // Built from the cached server list; each client stays null while its id is missing, until
        // updateServerAddresses fills the list.
        initMessageClient();
        initWeexClient();
        initTextConsultClient();

        SDKInitializer.initialize(this);
        initPush();

        // onTick runs on each 10-second tick.
        locateTimer = new PeriodicTask(10 * 1000, this);   // 10 seconds
        locateTimer.start(true);

        startService(new Intent(this, LocateService.class));

        refreshUserInfo();

    }

    /**
     * Stops the timer, cancels pending push retries, stops push and three services, and disables
     * push notifications. restartApp, exit and openPushActivity call it first.
     */
    public void stopServices() {
        if (locateTimer != null) {
            locateTimer.stop();
            locateTimer = null;
        }
        handler.removeCallbacks(setAliasTask);
        handler.removeCallbacks(setTagsTask);
        JPushInterface.stopPush(this);
        stopService(new Intent(this, UpdateService.class));
        stopService(new Intent(this, PushService.class));
        stopService(new Intent(this, LocateService.class));
        PushReceiver.cancelNotification();
        PushReceiver.pushEnabled = false;
    }

    /**
     * Returns null when the package info, its meta-data or the key is missing, or when the lookup
     * throws, so channel may be null.
     */
    private String readMetaData(String name) {
        try {
            ApplicationInfo appInfo = getPackageManager()
                    .getApplicationInfo(getPackageName(),
                            PackageManager.GET_META_DATA);
            if (appInfo != null
                    && appInfo.metaData != null
                    && appInfo.metaData.get(name) != null) {
                return appInfo.metaData.get(name).toString();
            } else
                return null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Token expiry clears the session and then relaunches IndexActivity.
     */
    @Override
    public void onTokenExpired() {
        logout();
        restartApp();
    }

    /**
     * Starts IndexActivity in a new, cleared task and then kills this process, so the activity
     * comes up in a fresh process that runs onCreate again.
     */
    public void restartApp() {
        stopServices();
        startActivity(new Intent(this, IndexActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public void exit() {
        stopServices();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    // 打开推送界面
    public void openPushActivity() {
        stopServices();
        startActivity(new Intent(this, PushActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    /**
     * Because the profile is cleared before updateAlias and updateTags run, push falls back to the
     * default alias and an empty tag set. The saved server list is emptied as well.
     */
    public void logout() {
        userStore.setUserInfo(null);
        userStore.setLoggedIn(false);
        userStore.setToken(null);
        userStore.savePrefs();
        updateAlias();
        updateTags();
        PushReceiver.pushEnabled = false;
        handler.removeCallbacks(setAliasTask);
        handler.removeCallbacks(setTagsTask);
        serverStore.getServerAddresses().clear();
        serverStore.saveServerAddresses();
    }

    /**
     * The tag set holds the user's real region id when one is stored, otherwise it is empty;
     * failures retry through SetTagsCallback.
     */
    final void updateTags() {
        Set<String> tags = new HashSet<String>();  //将地区码
        if (getUserStore().getUserInfo() != null && !TextUtils.isEmpty(getUserStore().getUserInfo().getRegionIdReal()))
            tags.add(getUserStore().getUserInfo().getRegionIdReal());
        JPushInterface.setTags(this, tags, new SetTagsCallback(this));
    }

    /**
     * Uses the profile's getFlegId when a profile is stored, otherwise a fixed fallback alias.
     */
    final void updateAlias() {
        String alias = userStore.getUserInfo() != null ? userStore.getUserInfo()
                .getFlegId() : "acmesoft";
        JPushInterface.setAlias(this, alias, new SetAliasCallback(this));
    }

    /**
     * Replaces and saves the stored list only when the new one is non-empty. Each init method then
     * rebuilds only a client whose host or port changed.
     */
    void updateServerAddresses(List<ServerAddress> addresses) {
        if (addresses != null && addresses.size() > 0) {
            serverStore.getServerAddresses().clear();
            serverStore.getServerAddresses().addAll(addresses);
            serverStore.saveServerAddresses();
            initMessageClient();
            initWeexClient();
            initTextConsultClient();
        }
    }

    /**
     * Full login: stores the token with loggedIn true, saves the profile and account, copies the
     * token into every existing client, flags the region change and refreshes push. It also
     * removes the cached avatar file.
     */
    public void onLoginSuccess(String token, UserProfile userInfo,
                               String account) {
        handler.removeCallbacks(setAliasTask);
        handler.removeCallbacks(setTagsTask);
        userStore.setToken(token);
        userStore.setLoggedIn(true);
        if (userInfo != null)
            userStore.setUserInfo(userInfo);
        userStore.setAccount(account);
        userStore.savePrefs();
        if (mainClient != null)
            mainClient.setTokenId(userStore.getToken());
        if (messageClient != null)
            messageClient.setTokenId(userStore.getToken());
        if (consultClient != null)
            consultClient.setTokenId(userStore.getToken());
        PushReceiver.notificationEnabled = true;
        HomeFragment.regionChanged = true;
        updateAlias();
        updateTags();
        //删除原来的头像缓存
        String path = getCacheDir() + "userInfo.png";
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Requires a stored profile. Saves the new region and refreshes the tags, so push follows the
     * new region.
     */
    public void updateUserInfo(String regionId, String regionNameReal) {
        UserProfile user = getUserStore().getUserInfo();
        user.setRegionIdReal(regionId);
        user.setRegionNameReal(regionNameReal);
        getUserStore().savePrefs();
        PushReceiver.notificationEnabled = true;
        updateTags();
        HomeFragment.regionChanged = true;
    }

    /**
     * Device login from LoginTask. It does nothing if a full login exists; otherwise it mirrors
     * onLoginSuccess but leaves loggedIn false and the account unchanged.
     */
    void applyLogin(String token, UserProfile userInfo) {
        if (getUserStore().isLoggedIn()) return;

        handler.removeCallbacks(setAliasTask);
        handler.removeCallbacks(setTagsTask);
        userStore.setToken(token);
        userStore.setLoggedIn(false);  // 使用设备登录不算作真正登录
        if (userInfo != null)
            userStore.setUserInfo(userInfo);
        userStore.savePrefs();
        if (mainClient != null)
            mainClient.setTokenId(userStore.getToken());
        if (messageClient != null)
            messageClient.setTokenId(userStore.getToken());
        if (consultClient != null)
            consultClient.setTokenId(userStore.getToken());
        PushReceiver.notificationEnabled = true;
        HomeFragment.regionChanged = true;
        updateAlias();
        updateTags();
    }

    private Application.ActivityLifecycleCallbacks createLifecycleCallbacks() {
        return new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {

                // Only the 0-to-1 transition interrupts locateTimer. Switching screens pauses the
                // old activity before resuming the new one, so the count passes through 0 and both
                // branches run.
                if (resumeCount++ == 0)
                    locateTimer.interrupt();
            }

            @Override
            public void onActivityPaused(Activity activity) {

                // When the last resumed activity pauses, lastLoginTime is stamped, which pushes
                // the next server refresh an hour past this moment.
                if (--resumeCount == 0) {
                    lastLoginTime = System.currentTimeMillis();
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }

        };
    }

    @Override
    public void onTick(PeriodicTask task) {
        // Starts true and is cleared below when a token already exists or no device id is stored.
        boolean needLogin = true;
        // Acts only with a non-zero network type and either the first tick or a resumed activity.
        // firstRun is used up here even if a task is still running.
        if (accountStore.getNetworkType() != 0 && (firstRun || resumeCount > 0)) {
            firstRun = false;
            if (loginTask == null) {
                long now = System.currentTimeMillis();
                boolean needServers;
                // refresh the server list at most once an hour
                if (now - lastLoginTime > 3600000L) {
                    needServers = true;
                } else {
                    if (now < lastLoginTime) {
                        lastLoginTime = now;
                    }
                    needServers = false;
                }
                if (userStore.hasToken() || TextUtils.isEmpty(userStore.getDeviceId())) {
                    needLogin = false;
                }
                // Starts a task only when there is work to do; its flags make it skip whichever
                // step is not needed.
                if (needLogin || needServers) {
                    loginTask = new LoginTask(this, needLogin, needServers);
                    loginTask.executeOnExecutor(Executors.newCachedThreadPool());
                }
            }
        }
    }
}
