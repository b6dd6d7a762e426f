/*
 * Shows a blood glucose reading taken from a Bluetooth meter, lets the user tag it with a meal or
 * sleep time period, evaluates it and saves it. onCreate reads the target address and record id
 * from the intent and registers this activity as the callback of the shared BluetoothManager2.
 * Once Bluetooth is on and an address was passed, it starts a BLE scan filtered to the manager's
 * service UUID. Connection callbacks update the status views through runOnUiThread. Disconnect and
 * link-loss callbacks also restart the scan while indexAddr is still set, so clearing indexAddr is
 * what ends automatic reconnection. The measuring flag records whether the scan callback is
 * registered, and bloodSugar, measureType and saveTask together decide whether a save may start.
 */
package com.welvidex.gophar.ui.measure;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.ParcelUuid;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvidex.yuyue.bluetooth.BluetoothCallback;
import com.welvidex.yuyue.bluetooth.BluetoothManager2;
import com.welvidex.yuyue.ble.ConnectionEvent;
import com.welvidex.yuyue.ble.DeviceConnection;
import com.welvidex.yuyue.scanner.BleScanner;
import com.welvidex.yuyue.scanner.ScanCallback;
import com.welvidex.yuyue.scanner.ScanFilter;
import com.welvidex.yuyue.scanner.ScanResult;
import com.welvidex.yuyue.scanner.ScanSettings;
import com.welvidex.zunyiyun.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * 血糖检测结果页面
 */
public class GlsResultActivity extends BluetoothCheckActivity implements View.OnClickListener,BluetoothCallback{
    static String glsTypeCode = "A05";
    LinearLayout resultBox,buttonBox;
    private ImageView backImage;
    TextView evaluateText,resultText,tipsText,unitText;
    TextView bluetoothStatusText,connectStatusText,measureStatusText;
    private Button reMeasureButton,saveButton;
    TextView bluetoothStatus,connectStatus;
    ImageView measureStatusImage;
    // 矩形视图
    View rectangle01, rectangle02;
    Animation circleAnimation;
    // 展示时间段选择
    TextView beforeBreakfastText,beforeLaunchText,beforeDinnerText,beforeSleepText;
    TextView afterBreakfastText,afterLaunchText,afterDinnerText;
    private LinearLayout timeTypeBox;
    private Handler handler = new Handler();
    BluetoothAdapter bluetoothAdapter4;
    private BluetoothManager2 bluetoothManager2;
    private ParcelUuid serviceUuid;
    BluetoothDevice device;
    /**
     * Assigned the same object as bluetoothManager2 in onCreate and used here only to disconnect,
     * so it is non-null from onCreate onward.
     */
    DeviceConnection<? extends ConnectionEvent> connection;
    /**
     * 0.0 doubles as "no reading yet": the save button refuses to save while the value is exactly
     * 0.0.
     */
    double bloodSugar = 0.0;
    /**
     * 0 means no time period chosen yet. onClick sets 2, 4, 6 or 8 for the before-meal and
     * before-sleep buttons and 3, 5 or 7 for the after-meal buttons. updateEvaluation picks its
     * threshold table by the parity of this code.
     */
    int measureType = 0;  //检测数据的类型
    private Parcelable pendingState = null;
    AsyncTask saveTask;
    long longId;
    Integer valueType;

    /**
     * A non-null address enables both the first scan and the rescan after a disconnect or link
     * loss. The back button and onDestroy set it to null so that a late disconnect callback does
     * not start a new scan.
     */
    String indexAddr = null;
    /**
     * 当前是否正在执行扫描
     */
    private boolean measuring =false;

    /**
     * 当前是否正在执行保存操作
     */
    boolean saving  = false;
    /**
     * 扫描结果列表
     */
    private List<ScanResult> scanResults =new ArrayList<>();

    /**
     * 扫描回调
     */
    private ScanCallback scanCallback = new GlsScanCallback(this);
    /**
     * Views are bound before listeners because bindListeners already touches the views and the
     * animation, and it ends by calling checkBluetoothAndBind. The manager callback is set before
     * any scan starts so that connection events reach this activity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.measure_gls_glsresult_activity);
        bluetoothAdapter4 = BluetoothAdapter.getDefaultAdapter();
        bindViews();
        bindListeners();
        Intent intent = getIntent();
        // When the extra is absent this is null, and no scan is started until an address is set.
        indexAddr = intent.getStringExtra("IndexAddr");
        // Defaults to 0 when the intent carries no id.
        longId = intent.getLongExtra("longId",0);
        bluetoothManager2 = BluetoothManager2.getInstance(this.getApplicationContext());
        bluetoothManager2.setCallback(this);
        connection = bluetoothManager2;
        // Used as the only scan filter, so only devices advertising the manager's service UUID are
        // reported.
        serviceUuid = new ParcelUuid(BluetoothManager2.SERVICE_UUID);
        //如果蓝牙已开启就可以执行扫描操作
        if(isBluetoothEnabled()){
            //如果事先有传过来的设备地址就去进行扫描
            startScanIfAddressSet();
        }else{
            //提示用户打开蓝牙设备
            requestEnableBluetooth();
        }

    }

    /**
     * Shared entry point for onCreate, the permission result and remeasure. Without a target
     * address it does nothing, so the activity then stays idle.
     */
    private void startScanIfAddressSet(){
        if(indexAddr!=null){
            startScan(serviceUuid);
        }
    }

    /**
     * The parameter shadows the field of the same name, and every caller passes the field. Without
     * coarse location permission, this asks for it with request code 34 and returns. The scan then
     * resumes only from onRequestPermissionsResult.
     */
    private void startScan(ParcelUuid serviceUuid){
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Android M Permission check
            requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 34);
            return;
        }

        // Scan mode, report delay and hardware batching are set explicitly on the builder rather
        // than left at their defaults.
        BleScanner scanner = BleScanner.getInstance();
        ScanSettings scanSettings= new ScanSettings
                .Builder()
                .setScanMode(2)
                .setReportDelay(1000L)
                .setUseHardwareBatching(false)
                .build();
        List<ScanFilter> scanFilterList = new ArrayList<>();
        ScanFilter scanFilter = new ScanFilter.Builder().setServiceUuid(serviceUuid).build();
        scanFilterList.add(scanFilter);
        // The same scanCallback instance must later be passed to stopScan for the scanner to match
        // and stop this scan.
        scanner.startScan(scanFilterList,scanSettings,scanCallback);
        // Set only after the scan was actually started, so the early permission return leaves it
        // false and remeasure can still run.
        measuring=true;
    }

    /**
     * Only request code 34 from startScan, with a grant and Bluetooth still on, resumes scanning.
     * A denial leaves no scan running, and nothing retries until a later startScan call.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 34 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && isBluetoothEnabled()) {
            startScanIfAddressSet();
        }
    }

    /**
     * 暂停扫描操作
     */
    public  void stopScan(){
        // Uses the same callback object as startScan and clears measuring so remeasure is allowed
        // again.
        BleScanner scanner = BleScanner.getInstance();
        scanner.stopScan(scanCallback);
        measuring=false;
    }



    /**
     * Stops the scan first, then clears indexAddr before disconnecting. That way the disconnect
     * callback finds no address and does not call startScan on a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        if(measuring){
            stopScan();
        }
        indexAddr=null;
        connection.disconnect();
        super.onDestroy();
        if (saveTask != null) {
            // Passing true allows the running background work to be interrupted. The field is then
            // cleared.
            saveTask.cancel(true);
            saveTask = null;
        }
    }

    /**
     * Each cast must match the view type in the layout, or a ClassCastException is thrown here.
     * Must run before bindListeners, which attaches listeners to these views and configures
     * circleAnimation.
     */
    private void bindViews() {
        resultBox = (LinearLayout) findViewById(R.id.gls_result_box_ll);
        buttonBox = (LinearLayout) findViewById(R.id.gls_button_box_ll);
        backImage = (ImageView) findViewById(R.id.im_gls_result_back);
        evaluateText = (TextView)findViewById(R.id.tv_gls_result_evaulate);
        resultText = (TextView) findViewById(R.id.tv_gls_result);
        tipsText = (TextView) findViewById(R.id.tv_gls_result_tips);
        unitText = (TextView) findViewById(R.id.tv_gls_unit);
        bluetoothStatus = (TextView) findViewById(R.id.tv_gls_bluetooth_status);
        connectStatus = (TextView) findViewById(R.id.tv_gls_connect_status);
        measureStatusImage = (ImageView) findViewById(R.id.im_gls_measure_status);
        rectangle01 = findViewById(R.id.view_gls_rectangle01);
        rectangle02 = findViewById(R.id.view_gls_rectangle02);
        bluetoothStatusText = (TextView) findViewById(R.id.tv_gls_bluetooth_status_text);
        connectStatusText = (TextView) findViewById(R.id.tv_gls_connect_status_text);
        measureStatusText = (TextView) findViewById(R.id.tv_gls_measure_status_text);
        beforeBreakfastText = (TextView) findViewById(R.id.tv_measure_before_breakfast);
        beforeLaunchText = (TextView) findViewById(R.id.tv_measure_before_launch);
        beforeDinnerText = (TextView) findViewById(R.id.tv_measure_before_dinner);
        beforeSleepText = (TextView) findViewById(R.id.tv_measure_before_sleep);
        afterBreakfastText = (TextView) findViewById(R.id.tv_measure_after_breakfast);
        afterLaunchText = (TextView) findViewById(R.id.tv_measure_after_launch);
        afterDinnerText = (TextView) findViewById(R.id.tv_measure_after_dinner);
        timeTypeBox = (LinearLayout) findViewById(R.id.time_type_ll);
        reMeasureButton = (Button) findViewById(R.id.btn_gls_reMeasure);
        saveButton = (Button) findViewById(R.id.btn_gls_savedata);
        circleAnimation = AnimationUtils.loadAnimation(this,R.anim.bg_circle_measure_status);

    }

    /**
     * All nine clickable views route to this activity's onClick, which dispatches on the view id.
     */
    private void bindListeners() {
        backImage.setOnClickListener(this);
        beforeBreakfastText.setOnClickListener(this);
        beforeLaunchText.setOnClickListener(this);
        beforeDinnerText.setOnClickListener(this);
        beforeSleepText.setOnClickListener(this);
        afterBreakfastText.setOnClickListener(this);
        afterLaunchText.setOnClickListener(this);
        afterDinnerText.setOnClickListener(this);
        reMeasureButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
            /*
            * 设置匀速旋转
            * */
        LinearInterpolator lin = new LinearInterpolator();
        circleAnimation.setInterpolator(lin);
        // Runs after the listeners are attached, so the Bluetooth status views already exist when
        // their text is set.
        checkBluetoothAndBind();
    }

    /**
     * 检查蓝牙是否开启并更新状态
     */
    private void  checkBluetoothAndBind(){
        // On success only the enabled state is shown. When Bluetooth is off it asks the user to
        // enable it and leaves the status views as they are.
        if(isBluetoothEnabled()){
            setBluetoothStatus(true);
        }else{
            requestEnableBluetooth();
        }
    }



    //设置蓝牙是否可用状态
    private void  setBluetoothStatus(boolean enabled){
        // Posts to the UI thread because the BluetoothCallback methods that call this may arrive
        // off the main thread. On the main thread runOnUiThread runs the runnable at once.
        if(enabled){
            runOnUiThread(new BluetoothEnabledUiRunnable(this));
        }else{
            runOnUiThread(new BluetoothDisabledUiRunnable(this));
        }
    }

    /**
     * 设置连接状态
     */
    private void setConnectStatus(boolean connected){
        // The false case posts ResetUiRunnable, which is also what the back button and every
        // disconnect callback trigger.
        if(connected){
            runOnUiThread(new ConnectedUiRunnable(this));
        }else{
            runOnUiThread(new ResetUiRunnable(this));
        }
    }

    /**
     * 设置测量状态
     */
    final void setMeasureStatus(boolean isMeasuring){
        // true posts MeasureCompleteUiRunnable and false posts MeasureWaitingUiRunnable. The
        // disconnect callbacks always pass false.
        if(isMeasuring){
            runOnUiThread(new MeasureCompleteUiRunnable(this));
        }else{
            runOnUiThread(new MeasureWaitingUiRunnable(this));
        }

    }

    /**
     * 从新测量
     */
    private void remeasure() {
        // Ignored while a scan is registered, so repeated taps during a scan do nothing. Otherwise
        // it disconnects first and then rescans. If indexAddr is null it only disconnects.
        if(!measuring){
            connection.disconnect();
            startScanIfAddressSet();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.im_gls_result_back: //返回按钮点击事件
                // The order matters here: stop the scan, then clear indexAddr before disconnecting
                // so no rescan is triggered, then reset the status views before finish().
                if(measuring){
                    stopScan();
                }
                indexAddr=null;
                connection.disconnect();
                setBluetoothStatus(false);
                setConnectStatus(false);
                measureStatusImage.setImageResource(R.drawable.gray_cirlce_bg_status);
                measureStatusText.setText("待测量");
                finish();
                break;
            // Each of the seven time-period buttons selects itself, deselects the other six,
            // colours itself white_01 and the rest blue_03, stores its code in measureType, and
            // re-evaluates the current bloodSugar with the matching thresholds.
            case R.id.tv_measure_before_breakfast:
                beforeBreakfastText.setSelected(true);
                beforeDinnerText.setSelected(false);
                beforeLaunchText.setSelected(false);
                beforeSleepText.setSelected(false);
                afterBreakfastText.setSelected(false);
                afterLaunchText.setSelected(false);
                afterDinnerText.setSelected(false);
                beforeBreakfastText.setTextColor(getResources().getColor(com.welvidex.qrcode.R.color.white_01));
                beforeLaunchText.setTextColor(getResources().getColor(com.welvidex.qrcode.R.color.blue_03));
                beforeDinnerText.setTextColor(getResources().getColor(com.welvidex.qrcode.R.color.blue_03));
                beforeSleepText.setTextColor(getResources().getColor(com.welvidex.qrcode.R.color.blue_03));
                afterBreakfastText.setTextColor(getResources().getColor(com.welvidex.qrcode.R.color.blue_03));
                afterLaunchText.setTextColor(getResources().getColor(com.welvidex.qrcode.R.color.blue_03));
                afterDinnerText.setTextColor(getResources().getColor(com.welvidex.qrcode.R.color.blue_03));
                // Even code, so the before-meal table applies. For example, a 7.0 reading is rated
                // 偏高 because 6.0 < 7.0 <= 7.0.
                measureType = 2;
                updateEvaluation(measureType,bloodSugar);
                break;
            case R.id.tv_measure_before_launch:
                beforeBreakfastText.setSelected(false);
                beforeLaunchText.setSelected(true);
                beforeDinnerText.setSelected(false);
                beforeSleepText.setSelected(false);
                afterBreakfastText.setSelected(false);
                afterLaunchText.setSelected(false);
                afterDinnerText.setSelected(false);
                beforeBreakfastText.setTextColor(getResources().getColor(com.welvidex.qrcode.R.color.blue_03));
                beforeLaunchText.setTextColor(getResources().getColor(com.welvidex.qrcode.R.color.white_01));
                beforeDinnerText.setTextColor(getResources().getColor(com.welvidex.qrcode.R.color.blue_03));
                beforeSleepText.setTextColor(getResources().getColor(com.welvidex.qrcode.R.color.blue_03));
                afterBreakfastText.setTextColor(getResources().getColor(com.welvidex.qrcode.R.color.blue_03));
                afterLaunchText.setTextColor(getResources().getColor(com.welvidex.qrcode.R.color.blue_03));
                afterDinnerText.setTextColor(getResources().getColor(com.welvidex.qrcode.R.color.blue_03));
                measureType = 4;
                updateEvaluation(measureType,bloodSugar);
                break;
            case R.id.tv_measure_before_dinner:
                beforeBreakfastText.setSelected(false);
                beforeLaunchText.setSelected(false);
                beforeDinnerText.setSelected(true);
                beforeSleepText.setSelected(false);
                afterBreakfastText.setSelected(false);
                afterLaunchText.setSelected(false);
                afterDinnerText.setSelected(false);
                beforeBreakfastText.setTextColor(getResources().getColor(com.welvidex.qrcode.R.color.blue_03));
                beforeLaunchText.setTextColor(getResources().getColor(com.welvidex.qrcode.R.color.blue_03));
                beforeDinnerText.setTextColor(getResources().getColor(com.welvidex.qrcode.R.color.white_01));
                beforeSleepText.setTextColor(getResources().getColor(com.welvidex.qrcode.R.color.blue_03));
                afterBreakfastText.setTextColor(getResources().getColor(com.welvidex.qrcode.R.color.blue_03));
                afterLaunchText.setTextColor(getResources().getColor(com.welvidex.qrcode.R.color.blue_03));
                afterDinnerText.setTextColor(getResources().getColor(com.welvidex.qrcode.R.color.blue_03));
                measureType = 6;
                updateEvaluation(measureType,bloodSugar);
                break;
            case R.id.tv_measure_before_sleep:
                beforeBreakfastText.setSelected(false);
                beforeLaunchText.setSelected(false);
                beforeDinnerText.setSelected(false);
                beforeSleepText.setSelected(true);
                afterBreakfastText.setSelected(false);
                afterLaunchText.setSelected(false);
                afterDinnerText.setSelected(false);
                beforeBreakfastText.setTextColor(getResources().getColor(com.welvidex.qrcode.R.color.blue_03));
                beforeLaunchText.setTextColor(getResources().getColor(com.welvidex.qrcode.R.color.blue_03));
                beforeDinnerText.setTextColor(getResources().getColor(com.welvidex.qrcode.R.color.blue_03));
                beforeSleepText.setTextColor(getResources().getColor(com.welvidex.qrcode.R.color.white_01));
                afterBreakfastText.setTextColor(getResources().getColor(com.welvidex.qrcode.R.color.blue_03));
                afterLaunchText.setTextColor(getResources().getColor(com.welvidex.qrcode.R.color.blue_03));
                afterDinnerText.setTextColor(getResources().getColor(com.welvidex.qrcode.R.color.blue_03));
                measureType = 8;
                updateEvaluation(measureType,bloodSugar);
                break;
            case R.id.tv_measure_after_breakfast:
                beforeBreakfastText.setSelected(false);
                beforeLaunchText.setSelected(false);
                beforeDinnerText.setSelected(false);
                beforeSleepText.setSelected(false);
                afterBreakfastText.setSelected(true);
                afterLaunchText.setSelected(false);
                afterDinnerText.setSelected(false);
                beforeBreakfastText.setTextColor(getResources().getColor(com.welvidex.qrcode.R.color.blue_03));
                beforeLaunchText.setTextColor(getResources().getColor(com.welvidex.qrcode.R.color.blue_03));
                beforeDinnerText.setTextColor(getResources().getColor(com.welvidex.qrcode.R.color.blue_03));
                beforeSleepText.setTextColor(getResources().getColor(com.welvidex.qrcode.R.color.blue_03));
                afterBreakfastText.setTextColor(getResources().getColor(com.welvidex.qrcode.R.color.white_01));
                afterLaunchText.setTextColor(getResources().getColor(com.welvidex.qrcode.R.color.blue_03));
                afterDinnerText.setTextColor(getResources().getColor(com.welvidex.qrcode.R.color.blue_03));
                // Odd code, so the after-meal table applies. The same 7.0 reading is rated 正常 here
                // because 4.4 <= 7.0 <= 7.8.
                measureType = 3;
                updateEvaluation(measureType,bloodSugar);
                break;
            case R.id.tv_measure_after_launch:
                beforeBreakfastText.setSelected(false);
                beforeLaunchText.setSelected(false);
                beforeDinnerText.setSelected(false);
                beforeSleepText.setSelected(false);
                afterBreakfastText.setSelected(false);
                afterLaunchText.setSelected(true);
                afterDinnerText.setSelected(false);
                beforeBreakfastText.setTextColor(getResources().getColor(com.welvidex.qrcode.R.color.blue_03));
                beforeLaunchText.setTextColor(getResources().getColor(com.welvidex.qrcode.R.color.blue_03));
                beforeDinnerText.setTextColor(getResources().getColor(com.welvidex.qrcode.R.color.blue_03));
                beforeSleepText.setTextColor(getResources().getColor(com.welvidex.qrcode.R.color.blue_03));
                afterBreakfastText.setTextColor(getResources().getColor(com.welvidex.qrcode.R.color.blue_03));
                afterLaunchText.setTextColor(getResources().getColor(com.welvidex.qrcode.R.color.white_01));
                afterDinnerText.setTextColor(getResources().getColor(com.welvidex.qrcode.R.color.blue_03));
                measureType = 5;
                updateEvaluation(measureType,bloodSugar);
                break;
            case R.id.tv_measure_after_dinner:
                beforeBreakfastText.setSelected(false);
                beforeLaunchText.setSelected(false);
                beforeDinnerText.setSelected(false);
                beforeSleepText.setSelected(false);
                afterBreakfastText.setSelected(false);
                afterLaunchText.setSelected(false);
                afterDinnerText.setSelected(true);
                beforeBreakfastText.setTextColor(getResources().getColor(com.welvidex.qrcode.R.color.blue_03));
                beforeLaunchText.setTextColor(getResources().getColor(com.welvidex.qrcode.R.color.blue_03));
                beforeDinnerText.setTextColor(getResources().getColor(com.welvidex.qrcode.R.color.blue_03));
                beforeSleepText.setTextColor(getResources().getColor(com.welvidex.qrcode.R.color.blue_03));
                afterBreakfastText.setTextColor(getResources().getColor(com.welvidex.qrcode.R.color.blue_03));
                afterLaunchText.setTextColor(getResources().getColor(com.welvidex.qrcode.R.color.blue_03));
                afterDinnerText.setTextColor(getResources().getColor(com.welvidex.qrcode.R.color.white_01));
                measureType = 7;
                updateEvaluation(measureType,bloodSugar);
                break;
            case R.id.btn_gls_reMeasure: //重新检测按钮
                // When Bluetooth is off, the user is asked to enable it instead, and nothing is
                // rescanned.
                if(isBluetoothEnabled()==true){//如果蓝牙可用执行重新检测
                    remeasure();
                }else{
                    requestEnableBluetooth();
                }
                break;
            case R.id.btn_gls_savedata: //保存数据按钮
                // The checks run in order: a save in progress ignores the tap, then a 0.0 reading
                // shows 测量失败, then a missing time period asks for one. Only after all three does
                // it start a task, and only when saveTask is null, so a second tap cannot start a
                // parallel save.
                if(saving){
                    break;
                }else if(bloodSugar== 0.0){
                    toastShortInfo("测量失败");
                    break;
                }else if(bloodSugar != 0.0 && measureType == 0){
                    toastShortInfo("请选择测量类型");
                    break;
                }else if(bloodSugar != 0.0 && measureType !=0 && saveTask == null) {
                    saveTask = startSaveTask();
                }
                break;
        }

    }

    /**
     * 启动保存任务
     */
    private AsyncTask startSaveTask(){
        // executeOnExecutor returns the task itself, which is stored in saveTask so onDestroy can
        // cancel it. Each save gets its own new cached thread pool.
        return  new SaveMeasureTask(this).executeOnExecutor(Executors.newCachedThreadPool());
    }

    /**
     * 更新评估信息
     * @param type  测量类型，偶数为餐前或睡前（2、4、6、8），奇数为餐后（3、5、7）
     * @param value 血糖值
     */
    private void updateEvaluation(int type, double value){
        // Upper bounds are inclusive. For a before-meal code, 4.4 and 6.0 are both 正常, 6.05 is 偏高,
        // and 7.01 is 超高. A NaN value fails every comparison and leaves the previous text in
        // place, as does a negative type, since -3 % 2 is -1.
        if(type % 2 == 0){//餐前及睡前：<4.4偏低；4.4~6.0正常；6.0~7.0偏高；>7.0超高
            if(value < 4.4){
                evaluateText.setText("偏低");
                evaluateText.setTextColor(getResources().getColor(R.color.green_14));
                tipsText.setText("评估：您的血糖值偏低，请立即咨询医生");

            }else if(value >= 4.4 && value <= 6.0){
                evaluateText.setText("正常");
                evaluateText.setTextColor(getResources().getColor(com.welvidex.qrcode.R.color.black_01));
                tipsText.setText("评估：您的血糖值正常，请保持良好生活习惯");

            }else if(value > 6.0 && value <= 7.0){
                evaluateText.setText("偏高");
                evaluateText.setTextColor(getResources().getColor(R.color.orange4));
                tipsText.setText("评估：您的血糖值偏高，请立即咨询医生");

            }else if(value > 7.0){
                evaluateText.setText("超高");
                evaluateText.setTextColor(getResources().getColor(com.welvidex.qrcode.R.color.red_01));
                tipsText.setText("评估：您的血糖值超高，请立即咨询医生");

            }
        }else if(type % 2 ==1){//餐后：<4.4偏低；4.4~7.8正常；7.8~11.0偏高；>11.0超高
            // After-meal ranges are wider. For example, 7.8 is still 正常, 11.0 is 偏高, and 11.1 is
            // 超高. The 偏低 boundary of 4.4 is the same as before meals.
            if(value < 4.4){
                evaluateText.setText("偏低");
                evaluateText.setTextColor(getResources().getColor(R.color.green_14));
                tipsText.setText("评估：您的血糖值偏低，请立即咨询医生");

            }else if(value >= 4.4 && value <= 7.8){
                evaluateText.setText("正常");
                evaluateText.setTextColor(getResources().getColor(com.welvidex.qrcode.R.color.black_01));
                tipsText.setText("评估：您的血糖值正常，请保持良好生活习惯");

            }else if(value > 7.8 && value <= 11.0){
                evaluateText.setText("偏高");
                evaluateText.setTextColor(getResources().getColor(R.color.orange4));
                tipsText.setText("评估：您的血糖值偏高，请立即咨询医生");

            }else if(value > 11.0){ //超高
                evaluateText.setText("超高");
                evaluateText.setTextColor(getResources().getColor(R.color.red_14));
                tipsText.setText("评估：您的血糖值超高，请立即咨询医生");

            }
        }
    }


    @Override
    public void onDatasetChanged()
    {
        // Only logs; the dataset change does not affect the UI.
        Log.e("bluetooth","------onDatasetChanged------");
    }

    @Override
    public void onCurrentMeasureValue(float value, int dataType)
    {
        Log.e("bluetooth","------onCurrentMeasureValue------");
        // The raw float and its data type are handed to MeasureValueRunnable on the UI thread,
        // since this callback may arrive on another thread.
        runOnUiThread(new MeasureValueRunnable(this, value, dataType));
    }

    @Override
    public void onError(String message, int errorCode)
    {
    }

    @Override
    public void onDeviceConnected()
    {
        Log.e("bluetooth","------连接成功------");
        // Shows the connected state first, then switches the Bluetooth status to disabled if the
        // adapter was turned off in the meantime.
        setConnectStatus(true);
        if(!isBluetoothEnabled()){
            setBluetoothStatus(false);
        }
    }

    @Override
    public void onDeviceDisconnecting()
    {
        Log.e("bluetooth","------onDeviceDisconnecting------");
        // Resets the connection and measurement status only. Any rescan happens later, in
        // onDeviceDisconnected.
        setConnectStatus(false);
        setMeasureStatus(false);

    }

    @Override
    public void onDeviceDisconnected()
    {
        Log.e("bluetooth","------onDeviceDisconnected------");
        // Resets the views the same way as onDeviceDisconnecting, then rescans while a target
        // address remains. startScan itself re-checks the location permission.
        setConnectStatus(false);
        setMeasureStatus(false);
        if(!isBluetoothEnabled()){
            setBluetoothStatus(false);
        }
        /**
         * 如果存在指定的目标设备地址，就尝试重新搜索设备执行重连操作
         */
        if(indexAddr!=null){
            Log.e("bluetooth","------onDeviceDisconnected执行从新连接------");
            startScan(serviceUuid);
        }

    }

    @Override
    public void onLinklossOccur()
    {
        Log.e("bluetooth","------onLinklossOccur------");
        // Handled the same way as onDeviceDisconnected, including the rescan when indexAddr is
        // set.
        setConnectStatus(false);
        setMeasureStatus(false);
        if(!isBluetoothEnabled()){
            setBluetoothStatus(false);
        }
        /**
         * 如果存在指定的目标设备地址，就尝试重新搜索设备执行重连操作
         */
        if(indexAddr!=null){
            Log.e("bluetooth","------onLinklossOccur执行重新连接------");
            startScan(serviceUuid);
        }
    }

    @Override
    public void onDeviceReady()
    {
    }

    @Override
    public void onBondingRequired()
    {
        Log.e("bluetooth","------onBondingRequired------");
    }

    @Override
    public void onBonded()
    {
        Log.e("bluetooth","------onBonded------");
        // The only callback here that informs the user with a toast; the others change status
        // views or just log.
        toastShortInfo("设备匹配成功");
    }

    @Override
    public void onDeviceNotSupported()
    {
    }

    @Override
    public void onServicesDiscovered(boolean bool) {}

    @Override
    public void onBatteryValueReceived(int paramInt) {}
}
