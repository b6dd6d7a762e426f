/*
 * Base class for the app's activities. In onCreate it forces portrait and uses the process-wide
 * indexInited flag to decide whether this screen may run: if it may not, the screen is finished,
 * and non-index screens also restart the app. It then tints the status bar for most screens.
 * Subclasses also get opt-in connectivity and locate broadcast receivers with empty callback
 * hooks, toast and crouton helpers, fragment replacement, keyboard hiding, consultation launches
 * through ConsultTempActivity, and accessors that delegate to the MyApplication object. The static
 * flag is set by the index screen or by a VIEW-intent launch, and every later onCreate reads it.
 */
package com.welvidex.gophar.ui.common;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.welvidex.api.DoctorServiceUrls;
import com.welvidex.api.GopharClient;
import com.welvidex.api.MessageClient;
import com.welvidex.api.TxtConsultClient;
import com.welvidex.gophar.MyApplication;
import com.welvidex.gophar.service.LocateService;
import com.welvidex.gophar.ui.consult.ConsultTempActivity;
import com.welvidex.gophar.util.NetworkTypeDetector;
import com.welvidex.gophar.util.ServerConfig;
import com.welvidex.gophar.util.UserSession;
import com.welvidex.widget.crouton.Crouton;
import com.welvidex.zunyiyun.R;
import com.statusbar.tint.StatusBarTintHelper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BaseActivity extends Activity {
    /**
     * Shared string keys, public so that all subclasses use the same spelling for each entry.
     */
    public static final String KEY_ACCOUNT = "account";
    public static final String KEY_ADDRESS = "address";
    public static final String KEY_AGAIN = "again";
    public static final String KEY_TYPE = "type";
    public static final String KEY_PHONENUM = "phoneNum";
    public static final String KEY_ORDERNUM = "orderNum";
    public static final String KEY_ORDERPAY = "orderPay";
    public static final String KEY_TIME = "time";
    public static final String KEY_STATUS = "status";
    public static final String KEY_RESULT = "result";
    public static final String KEY_RESULT_CODE = "result_code";
    public static final String KEY_SCANID = "scanId";
    public static final String KEY_SIGN_ID = "signId";
    public static final String KEY_ID = "key_id";
    public static final String KEY_CONSULT_TYPE = "ConsultType";
    public static final String KEY_DOCTOR_PHAR_TYPE = "doctorType";
    public static final String KEY_DOCTOR_DETAIL_SOURSE = "detail_sourse";


    public static final String KEY_PAY_ID = "key_pay_id";
    public static final String KEY_STOREID = "storeId";
    public static final String KEY_RESOURCE = "resource";
    public static final String KEY_CONSULTRECORDID = "consultRecordId";
    public static final String KEY_LIST_PAGE = "page";
    public static final String KEY_ORDER_ID = "orderId";
    public static final String KEY_PAYTYPE = "payType";
    public static final String KEY_ISSCAN = "isScan";
    public static final String KEY_ISSPOSTER = "isSposter";
    public static final String KEY_FLEG_ID = "fleg_id";
    public static final String KEY_ABOUT_GUIDE = "about_guide";
    public static final String KEY_NUMBER_PICKER = "number_picker";
    public static final String KEY_NUMBER_PICKER_VALUE = "number_picker_value";
    public static final String KEY_NUMBER_PICKER_VALUE2 = "number_picker_value2";
    public static final String KEY_OPEN_HEALTH_TRACK = "open_health_track";
    public static final String KEY_URL = "url";
    public static final String KEY_TITLE = "title";
    public static final String KEY_FOCUS = "focus";
    public static final String KEY_POSITION = "position";
    /**
     * Same value as KEY_PAYTYPE, so both constants read and write one entry.
     */
    public static final String PAY_TYPE = "payType";
    public static final String KEY_USER_DISEASE = "userDisease";
    public static final String KEY_USER_DISEASE_NAME = "userDiseaseName";
    public static final String KEY_MEDICINE_ID = "id";
    public static final String KEY_HEALTH_CONSULT = "health_cosult";
    public static final String KEY_HEALTH_MEASURE = "health_measure";
    /**
     * Integer codes with distinct values, so a handler can switch on them without collisions,
     * including the two seven-digit values below.
     */
    public static final int CODE_LOGIN = 1001;//登录返回CODE
    public static final int CODE_ADD_ADDRESS = 1002;
    public static final int CODE_EDIT_ADDRESS = 1003;
    public static final int CODE_DEL_ADDRESS = 1004;
    public static final int CODE_ALBUM = 1005; //相册选取
    public static final int CODE_NOTHING = 1006; //不做处理
    public static final int CODE_SCAN = 1007; //扫一扫
    public static final int CODE_SIMPLE = 1008;  //不做处理 返回
    public static final int CODE_BARCODE = 1009;  //条码扫描
    public static final int CODE_CHOSE_ADDRESS = 1010;
    public static final int CODE_ORDER_SUCCESS = 1011;
    public static final int CODE_CONSULT_AGAIN = 1012;  //继续问诊
    public static final int CODE_CONSULT_RECORD = 1013;  //查看问诊记录
    public static final int CODE_INFO_NICKNAME = 1014;  //修改昵称
    public static final int CODE_INFO_SEX = 1015;
    public static final int CODE_INFO_HEIGHT = 1016;
    public static final int CODE_INFO_WEIGHT = 1017;
    public static final int CODE_HEALTH_LBP = 1018;
    public static final int CODE_HEALTH_HBP = 1019;
    public static final int CODE_HEALTH_FRIEND = 1020;
    public static final int CODE_HEALTH_MEASURE = 1021;
    public static final int CODE_MEASURE_TO_INFO = 1022;  //量血压 跳转到个人信息完善
    public static final int CODE_EDIT_MEDICAL_HOSTORY = 1023;
    public static final int CODE_EDIT_HABIT = 1024;
    public static final int CODE_FAST_CONSULT_RESULT_USER_LOGIN = 1234567;
    public static final int CODE_CONSULT_RESULT_USER_LOGIN = 1234566;
    public static final int CODE_DOCTOR_LIST = 1025;
    public static final int CODE_CONSULT_RESULT = 1026;
    public static final int CODE_BIND_PRESCRIPTION = 1027;
    public static final int CODE_REQUEST_PERMISSION = 1028;

    public static final String KEY_SEARCH_CONTENT = "searchContent";

    public static final String PRESCRIPTION_ID = "prescription_id";
    public static final String PRESCRIPTIONS = "Prescriptions";

    public static final String KEY_USER_INFO = "USER_INFO";
    public static final String KEY_EDIT_TYPE = "edit_type";
    public static final String KEY_SHOW_SHARE = "show_share";
    public static final String KEY_ELECTRONIC_PRESCRIPTION = "electronic_prescription";
    public static final String KEY_ORIGIN_TYPE = "origin_type";
    public static final String KEY_ORIGIN_ID = "origin_id";
    public static final String KEY_QR_INFO = "qr_info";
    public static final String KEY_PRIVATE = "private";
    public static final String KEY_PARAMS = "params";


    /**
     * Duration values meant for showCrouton's duration argument.
     */
    public static final int SHOW_SHORT = 1000;
    public static final int SHOW_LONG = 5000;
    public static final int SHOW_INFINITE = -1;
    private static final String TAG = "BaseActivity";
    /**
     * Static, so every BaseActivity instance in the process shares it. A new process starts with
     * it false, which is what sends non-index screens through the restart branch in onCreate.
     */
    private static boolean indexInited = false;
    /**
     * Stays false when the about-guide extra is set, because onCreate then skips the whole check.
     */
    private boolean isCreated = false;
    private BroadcastReceiver netChangedReceiver;
    private BroadcastReceiver locateReceiver;
    /**
     * Holds the one credit task per activity instance. It is never reset here, so
     * getCreditAfterShare runs at most once per instance.
     */
    AsyncTask getCreditTask;

    /**
     * Because onCreate calls finish() without returning early, subclasses can read this to tell
     * whether setup should go on.
     */
    public boolean isCreated() {
        return isCreated;
    }

    public boolean isInitialized() {
        return isCreated();
    }

    /**
     * Runs on every resource lookup through the activity and resets the configuration to defaults
     * each time. Text sizes therefore ignore the system font-size setting whenever resources are
     * fetched here.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults(); // resets font scale to 1.0
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The setter is only called when portrait is not already requested, which avoids a
        // redundant orientation request.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //强制竖屏
        }


        // When this extra is true, none of the launch checks, status-bar tinting or logging below
        // run, and isCreated stays false.
        boolean aboutGuideDebugInit = getIntent().getBooleanExtra(KEY_ABOUT_GUIDE, false);
        if (!aboutGuideDebugInit) {
            // An ACTION_VIEW launch, such as a link opening a screen directly, is accepted and
            // marks the index as initialised, so later screens pass the check.
            if (getIntent().getAction() != null && getIntent().getAction().equals(Intent.ACTION_VIEW)) {
                isCreated = true;
                indexInited = true;
            } else {
                // Matched by suffix of the local class name, so any class whose name ends this way
                // takes the index branch.
                if (getLocalClassName().endsWith("IndexActivity")) {
                    // Trace: on the first index launch the flag is false, so the screen is
                    // accepted and the flag set. A second index instance on top of the task gets
                    // false and is finished, while an index that is the task root is accepted even
                    // when the flag is already true.
                    isCreated = !indexInited || isTaskRoot();
                    if (isCreated) {
                        indexInited = true;
                    } else {
                        finish();
                    }
                } else {
                    // Any other screen runs only if the index has run in this process. Otherwise
                    // it finishes and asks the application to restart, and onCreate still
                    // continues to the lines below.
                    isCreated = indexInited;
                    if (!isCreated) {
                        finish();
                        getMyApplication().restartApp();
                    }
                }
            }
            // Screens whose local name ends with one of these suffixes keep their own status-bar
            // look. All others get the default blue tint.
            if (!getLocalClassName().endsWith("IndexActivity")
                    && !getLocalClassName().endsWith("QrCodeActivity")
                    && !getLocalClassName().endsWith("UserAgreementActivity")
                    && !getLocalClassName().endsWith("UpdateDialogActivity")
                    && !getLocalClassName().endsWith("FocusOnUsActivity")
                    && !getLocalClassName().endsWith("AgeSelectActivity")
                    && !getLocalClassName().endsWith("WheelPickerActivity")
                    && !getLocalClassName().endsWith("NumberPickerActivity")
                    && !getLocalClassName().endsWith("Consult2Activity")
                    && !getLocalClassName().endsWith("AddAccountActivity")
                    && !getLocalClassName().endsWith("PermissionActivity")
                    && !getLocalClassName().endsWith("ConsultTempActivity")) {
                setTranslucentBar();
            }

            Log.e(TAG, getLocalClassName() + " isCreated:" + isCreated);
        }
    }

    /**
     * Guarded by the null check, so repeated calls register only once. onDestroy here does not
     * unregister, so each call should be paired with unregisterNetReceiver.
     */
    public void registerNetReceiver() {
        if (netChangedReceiver == null) {
            netChangedReceiver = new NetStatusReceiver(this);

            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(netChangedReceiver, filter);
        }
    }

    /**
     * Clearing the field lets a later registerNetReceiver register a fresh receiver, and it makes
     * a second unregister call a no-op instead of a double unregister.
     */
    public void unregisterNetReceiver() {
        if (netChangedReceiver != null) {
            unregisterReceiver(netChangedReceiver);
            netChangedReceiver = null;
        }
    }

    /**
     * Same register-once pattern as the network receiver, but the filter matches the app-defined
     * locate-result action.
     */
    public void registerLocateReceiver() {
        if (locateReceiver == null) {
            locateReceiver = new LocationReceiver(this);

            IntentFilter filter = new IntentFilter();
            filter.addAction("com.welvidex.gophar.LOCATE_RESULT");
            registerReceiver(locateReceiver, filter);
        }
    }

    public void unregisterLocateReceiver() {
        if (locateReceiver != null) {
            unregisterReceiver(locateReceiver);
            locateReceiver = null;
        }
    }

    public void startLocateService() {
        startService(new Intent(this, LocateService.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Empty by default. Subclasses override these callbacks to react.
     */
    public void onNetRecovery() {

    }

    public void onLocate(double longitude, double latitude, String addr) {

    }

    /**
     * Longer variant that adds city, province and city code. Its default body is empty too, so a
     * subclass overrides whichever form it needs.
     */
    public void onLocate(double longitude, double latitude, String addr, String city, String province, String CityCode) {

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel for positive values. Example:
     * density 1.5 and 15dp give 22.5 + 0.5 = 23.0, which becomes 23. Density 2.0 and 16dp give
     * 32.5, which becomes 32.
     */
    public int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public void closeSoftKeys() {
        // peekDecorView returns null while the window has no decor view yet, and then there is no
        // token to hide the keyboard from.
        View v = getWindow().peekDecorView();
        if (null != v) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * Only the first call starts a task. Later calls on the same instance do nothing because the
     * field is never cleared.
     */
    public void getCreditAfterShare() {
        if (getCreditTask == null) {
            getCreditTask = getCredit();
        }
    }

    private AsyncTask getCredit() {
        // Uses its own cached pool through executeOnExecutor, so the task does not wait behind
        // other AsyncTasks on the default serial executor.
        ExecutorService exec = Executors.newCachedThreadPool();
        return new CreditSubmitTask(this).executeOnExecutor(exec, new Void[0]);
    }

    /**
     * isUserLogin and isLogin ask UserSession different questions, logged-in state and token
     * presence, so they can disagree.
     */
    public boolean isUserLogin() {
        return getLoginInfo().isLoggedIn();
    }

    public boolean isLogin() {
        return getLoginInfo().hasToken();
    }

    public void toastShortInfo(String content) {
        Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
    }

    public void toastLongInfo(String content) {
        Toast.makeText(this, content, Toast.LENGTH_LONG).show();
    }

    /**
     * Inflates a custom view, puts the text in txtErrorText, and shows it anchored to
     * R.id.title_bar with zoom animations and the given duration, usually one of the SHOW_
     * constants.
     */
    public void showCrouton(String content, int duration) {
        View customView = getLayoutInflater().inflate(R.layout.crouton_custom_view, null);
        TextView textView = (TextView) customView.findViewById(R.id.txtErrorText);
        textView.setText(content);
        com.welvidex.widget.crouton.Configuration.Builder builder = new com.welvidex.widget.crouton.Configuration.Builder();
        builder.setInAnimation(R.anim.zoom_out_enter);
        builder.setOutAnimation(R.anim.zoom_out_exit);
        builder.setDuration(duration);
        com.welvidex.widget.crouton.Configuration configuration = builder.build();
        Crouton crouton = Crouton.make(this, customView, R.id.title_bar);
        Crouton.clearShownCrouton();
        crouton.setConfiguration(configuration).show();
    }

    /**
     * Never returns null. A missing or unreadable channel entry yields the fixed fallback string.
     */
    public String getChannelCode() {
        String umChannelCode = getMetaData("UMENG_CHANNEL");
        if (umChannelCode == null) {
            umChannelCode = "channel_get_error";
        }
        return umChannelCode;
    }

    /**
     * Any failure is swallowed and gives null, for example a missing package or a null metaData
     * bundle when the manifest has no meta-data. Non-string values come back through toString, so
     * an integer entry 123 returns "123".
     */
    private String getMetaData(String key) {
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            Object value = info.metaData.get(key);
            if (value != null) {
                return value.toString();
            }
        } catch (Exception e) {

        }
        return null;
    }

    protected void setTranslucentBar() {
        // Below API 19 nothing changes, because translucent status bars do not exist there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            WindowManager.LayoutParams winParams = window.getAttributes();
            winParams.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            window.setAttributes(winParams);
            StatusBarTintHelper tintManager = new StatusBarTintHelper(this);
            tintManager.setTintEnabled(true);
            tintManager.setTintColorResource(R.color.blue_14);
        }
    }

    /**
     * 设置透明栏的颜色
     */
    public void setTranslucentBar(int colorId) {
        // Same steps as the no-argument version, but tinted with the caller's color resource.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            WindowManager.LayoutParams winParams = window.getAttributes();
            winParams.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            window.setAttributes(winParams);
            StatusBarTintHelper tintManager = new StatusBarTintHelper(this);
            tintManager.setTintEnabled(true);
            tintManager.setTintColorResource(colorId);
        }
    }

    /**
     * Loads the native library first. If it cannot be loaded, the user gets a toast and nothing
     * starts. The value start_resourse = 0 marks this overload to ConsultTempActivity.
     */
    public void startConsult(int targetActId, String account, boolean aggain, int originType, String originid, Bundle bundle) {
        try {
            System.loadLibrary("ftcodec");
        } catch (UnsatisfiedLinkError e) {
            toastShortInfo("你的手机型号暂不支持使用咨询功能...");
            return;
        }
        Intent intent = new Intent(this, ConsultTempActivity.class);
        intent.putExtra("start_resourse", 0);
        intent.putExtra("start_params_account", account);
        intent.putExtra("start_params_type", targetActId);
        intent.putExtra("start_params_isagain", aggain);
        intent.putExtra("start_params_origintype", originType);
        intent.putExtra("start_params_originid", originid);
        intent.putExtra("start_params_bundle", bundle);
        startActivity(intent);
    }

    /**
     * Same as the first overload, but start_resourse is 1 and start_params_id carries the extra
     * id.
     */
    public void startConsult(int targetActId, String account, boolean aggain, int originType, String originid, long id, Bundle bundle) {
        try {
            System.loadLibrary("ftcodec");
        } catch (UnsatisfiedLinkError e) {
            toastShortInfo("你的手机型号暂不支持使用咨询功能...");
            return;
        }
        Intent intent = new Intent(this, ConsultTempActivity.class);
        intent.putExtra("start_resourse", 1);
        intent.putExtra("start_params_account", account);
        intent.putExtra("start_params_type", targetActId);
        intent.putExtra("start_params_isagain", aggain);
        intent.putExtra("start_params_origintype", originType);
        intent.putExtra("start_params_originid", originid);
        intent.putExtra("start_params_bundle", bundle);
        intent.putExtra("start_params_id", id);
        startActivity(intent);
    }

    /**
     * start_resourse is 2. It sends the id but no bundle, and it launches with plain
     * startActivity.
     */
    public void startConsultForResult(int targetActId, String account, boolean aggain, int originType, String originid, long id) {
        try {
            System.loadLibrary("ftcodec");
        } catch (UnsatisfiedLinkError e) {
            toastShortInfo("你的手机型号暂不支持使用咨询功能...");
            return;
        }
        Intent intent = new Intent(this, ConsultTempActivity.class);
        intent.putExtra("start_resourse", 2);
        intent.putExtra("start_params_account", account);
        intent.putExtra("start_params_type", targetActId);
        intent.putExtra("start_params_isagain", aggain);
        intent.putExtra("start_params_origintype", originType);
        intent.putExtra("start_params_originid", originid);
        intent.putExtra("start_params_id", id);
        startActivity(intent);
    }

    /**
     * commitAllowingStateLoss lets the commit happen even after state has been saved, without an
     * IllegalStateException. The cost is that the change can be lost if the activity is later
     * restored.
     */
    public void replaceFragment(int containerViewId, Fragment fragment) {
        android.app.FragmentManager fm = getFragmentManager();
        android.app.FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(containerViewId, fragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Adding to the back stack under the tag means Back undoes this replacement instead of leaving
     * the activity.
     */
    public void replaceFragment(int containerViewId, Fragment fragment, String tag) {
        android.app.FragmentManager fm = getFragmentManager();
        android.app.FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(containerViewId, fragment);
        transaction.addToBackStack(tag);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Returns null when the container holds no fragment.
     */
    public Fragment findFragment(int viewId) {
        android.app.FragmentManager fm = getFragmentManager();
        return fm.findFragmentById(viewId);
    }

    /**
     * The cast assumes the application class is MyApplication. With any other class it throws
     * ClassCastException. The accessors below all go through this method.
     */
    public MyApplication getMyApplication() {
        return (MyApplication) getApplication();
    }

    /**
     * Identical to getMyApplication.
     */
    public MyApplication getGopharApplication() {
        return (MyApplication) getApplication();
    }

    public GopharClient getAppClient() {
        return getMyApplication().getMainClient();
    }

    public DoctorServiceUrls getWeexClient() {
        return getMyApplication().getWeexClient();
    }

    public TxtConsultClient getTxtConsultClient() {
        return getMyApplication().getConsultClient();
    }

    /**
     * Both isUserLogin and isLogin read from this store.
     */
    public UserSession getLoginInfo() {
        return getMyApplication().getUserStore();
    }

    public ServerConfig getNetConfig() {
        return getMyApplication().getServerStore();
    }

    public NetworkTypeDetector getNetStatus() {
        return getMyApplication().getAccountStore();
    }

    public MessageClient getMessageClient() {
        return getMyApplication().getMessageClient();
    }

    /**
     * Cancels every pending crouton when the activity goes away.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Crouton.cancelAllCroutons();
    }

    /**
     * 打开weex新建的页面
     */
    public void loadWeexView(String url2) {
        // The VIEW intent carries a category from the action_weex string resource, so only
        // activities whose filter declares that category and accepts the URI will match.
        String dataString = getString(R.string.action_weex);
        final Uri uri = Uri.parse(url2);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addCategory(dataString);
        startActivity(intent);
    }

    /**
     * 判断当前点击事件是不是在输入框上
     * Returns true when the view is an EditText and the event lies outside it.
     */
    public boolean isHideInput(View v, MotionEvent event) {
        // Bounds come from getLocationInWindow plus the view size. Example: a 300x50 view at
        // (100,200) spans x 100–400 and y 200–250, so a point at (150,220) returns false. Edges
        // count as outside, so x == 100 returns true. A null or non-EditText view always returns
        // false.
        if (v != null && v instanceof EditText) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            float x = event.getX();
            float y = event.getY();
            if ((x > left && x < right && y > top && y < bottom)) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * A null token is ignored. HIDE_NOT_ALWAYS leaves the keyboard open if it was forced open,
     * unlike the 0 flag used in closeSoftKeys.
     */
    public void HideSoftInput(IBinder token) {
        if (token != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(
                    INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(token,
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
