/*
 * Runs a blood pressure measurement screen against a BLE monitor. onCreate binds the views, then
 * initData fetches the shared BpmManager and registers this activity as its callback. When
 * Bluetooth is on and an "IndexAddr" extra is present, it starts a scan filtered on the manager's
 * service UUID, whose results go to BluetoothScanCallback. Manager callbacks become view changes
 * through small Runnable classes posted with runOnUiThread. Re-measure resets the display, save
 * starts one SaveRecordTask, and back or onDestroy stop the scan and disconnect.
 */
package com.welvidex.gophar.ui.measure;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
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

import com.welvidex.yuyue.ble.ConnectionEvent;
import com.welvidex.yuyue.ble.DeviceConnection;
import com.welvidex.yuyue.bpm.BpmCallback;
import com.welvidex.yuyue.bpm.BpmManager;
import com.welvidex.yuyue.scanner.BleScanner;
import com.welvidex.yuyue.scanner.ScanCallback;
import com.welvidex.yuyue.scanner.ScanFilter;
import com.welvidex.yuyue.scanner.ScanSettings;
import com.welvidex.zunyiyun.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * 血压测量的结果界面
 * 包括结果显示、蓝牙可用性检测、重新测量的按钮、保存数据的按钮
 */
public class BpmResultActivity extends BluetoothCheckActivity implements View.OnClickListener, BpmCallback {
    static String deviceType = "A04";
    private ParcelUuid serviceUuid;
    /* 连接的蓝牙设备 */
    BluetoothDevice device = null;
    DeviceConnection<? extends ConnectionEvent> bleClient;

    private Parcelable pendingState = null;
    /**
     * Address from the "IndexAddr" extra; while it is null, startScanIfAddressSet never scans, so
     * this screen starts no scan on its own.
     */
    String indexAddr = null;
    /**
     * True from a startScan call until stopScan runs; back and onDestroy stop the scan only when
     * it is set, and resetResult rescans only when it is clear.
     */
    private boolean scanning = false;
    /**
     * Once true, the save button does nothing.
     */
    boolean saved = false;
    /**
     * The save task
     */
    AsyncTask saveTask;
    private ImageView backImage;
    private TextView evaluateText;
    private TextView tipsText;
    private Button reMeasureButton;
    private Button saveButton;
    ImageView measureStatusImage;
    Animation statusAnimation;
    TextView bloodPressureText;
    TextView pulseRateText;
    TextView bluetoothStatusText;
    TextView connectStatusText;
    View rectangle1;
    View rectangle2;
    LinearLayout resultBox;
    LinearLayout buttonsBox;
    TextView bluetoothStatusLabel;
    TextView connectStatusLabel;
    TextView measureStatusLabel;

    private BluetoothAdapter bluetoothAdapter2;

    /**
     * Read from the "longId" extra, and 0 when that extra is absent.
     */
    long recordId;
    Integer measuredValue;

    /**
     * systolic and diastolic start at 0, and the save button refuses to save while either of them
     * is still 0.
     */
    int systolic, diastolic,sampleCount;

    /**
     * Kept in a field so that stopScan passes the same object that startScan registered.
     */
    private ScanCallback scanCallback = new BluetoothScanCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are bound before setupViews attaches listeners to them, and initData runs last
        // because it may start a scan whose callbacks update those views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.measure_bpm_result_activity);
        bindViews();
        setupViews();
        initData();
    }

    private void initData() {
        Intent intent=getIntent();
        indexAddr = intent.getStringExtra("IndexAddr");
        recordId=intent.getLongExtra("longId", 0);
        BpmManager manager = BpmManager.getInstance(getApplicationContext());
        // bleClient is the same manager object, seen as a DeviceConnection; back, re-measure and
        // onDestroy call disconnect on it.
        manager.setBpmCallback(this);
        bleClient = manager;
        serviceUuid=new ParcelUuid(BpmManager.SERVICE_UUID);
        // With Bluetooth off, no scan starts here and requestEnableBluetooth is called instead.
        if (isBluetoothEnabled()) {
            startScanIfAddressSet();
        } else {
            requestEnableBluetooth();
        }
    }

    private void startScanIfAddressSet() {
        if(indexAddr != null){
            startScan(serviceUuid);
        }
    }
    private void startScan(ParcelUuid serviceUuid) {
        // Without coarse location permission the scan is not started; the permission is requested
        // with code 34, and onRequestPermissionsResult retries the scan once it is granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            this.requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 34);
            return;
        }
        BleScanner scanner= BleScanner.getInstance();
        // Scanner settings are mode 2, a report delay of 1000 ms and hardware batching off; the
        // single filter is built from the given service UUID.
        ScanSettings settings = new ScanSettings.Builder()
                .setScanMode(2)
                .setReportDelay(1000L)
                .setUseHardwareBatching(false)
                .build();
        List<ScanFilter> filters = new ArrayList<>();
        ScanFilter filter = new ScanFilter.Builder().setServiceUuid(serviceUuid).build();
        filters.add(filter);
        scanner.startScan(filters, settings, scanCallback);
        // The flag is set only after startScan returns, so a startScan that throws leaves it
        // false.
        scanning = true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Retries only for request code 34, only when the first requested permission was granted
        // and only when Bluetooth is still on; a denial leaves the screen without a scan.
        if (requestCode == 34 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && isBluetoothEnabled()) {
            startScanIfAddressSet();
        }
    }

    public void stopScan() {
        BleScanner.getInstance().stopScan(scanCallback);
        scanning = false;
    }

    /**
     * Must run before any other method here touches these fields, since they stay null until they
     * are assigned.
     */
    protected void bindViews() {
        resultBox=(LinearLayout) findViewById(R.id.bpl_result_box_ll);buttonsBox=(LinearLayout) findViewById(R.id.bpm_buttons_box_ll);
        backImage = (ImageView) findViewById(R.id.im_bpm_result_back);evaluateText = (TextView) findViewById(R.id.tv_bpm_result_evaulate);
        bloodPressureText = (TextView) findViewById(R.id.tv_blood_pressure);pulseRateText = (TextView) findViewById(R.id.tv_pulse_rate);
        tipsText=(TextView) findViewById(R.id.tv_result_tips);
        bluetoothStatusText = (TextView) findViewById(R.id.tv_bpm_bluetooth_status);connectStatusText = (TextView) findViewById(R.id.tv_bpm_connect_status);
        measureStatusImage = (ImageView) findViewById(R.id.im_bpm_measure_status);rectangle1 =  findViewById(R.id.view_bpm_rectangle01);
        rectangle2 = findViewById(R.id.view_bpm_rectangle02);bluetoothStatusLabel= (TextView) findViewById(R.id.tv_bluetooth_status_text);
        connectStatusLabel= (TextView) findViewById(R.id.tv_connect_status_text);measureStatusLabel= (TextView) findViewById(R.id.tv_measure_status_text);
        reMeasureButton = (Button) findViewById(R.id.btn_bpm_reMeasure);saveButton = (Button) findViewById(R.id.btn_bpm_savedata);
    }

    private void setupViews() {
        backImage.setOnClickListener(this);reMeasureButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        bluetoothAdapter2  = BluetoothAdapter.getDefaultAdapter();
        statusAnimation = AnimationUtils.loadAnimation(this, R.anim.bg_circle_measure_status);
        // A linear interpolator makes the status animation run at a constant speed.
        LinearInterpolator lin = new LinearInterpolator();
        statusAnimation.setInterpolator(lin);
        ensureConnected();
    }
    /**
     * Either asks for Bluetooth to be enabled or, when it is already on, shows the measuring
     * state.
     */
    private void ensureConnected() {
        if(!isBluetoothEnabled()){
            requestEnableBluetooth();
        }else {
            setMeasuringUi(true);
        }
    }
    /**
     * These three helpers only choose which Runnable to post. runOnUiThread runs it at once on the
     * UI thread and queues it there otherwise, so manager callbacks from other threads can call
     * them.
     */
    private void setMeasuringUi(boolean mesuring){
        if(mesuring){
            runOnUiThread(new BluetoothEnabledRunnable(this));
        } else {
            runOnUiThread(new BluetoothDisabledRunnable(this));
        }
    }
    private void setConnectedUi(boolean connected){
        if(connected){
            runOnUiThread(new DeviceConnectedRunnable(this));
        } else {
            runOnUiThread(new DeviceDisconnectedRunnable(this));
        }
    }
    private void setMeasureStatusUi(boolean started){
        if(started){
            runOnUiThread(new MeasureDoneRunnable(this));
        } else {
            runOnUiThread(new MeasureWaitingRunnable(this));
        }
    }
    @Override
    public void onBloodPressureResult(float systolic, float diastolic, float map, int unit, float pulseRate) {
        Log.e("bluetooth", "systolic:"+systolic + "----diastolic:"+diastolic+"----meanArterialPressure"+map+"-----unit:----"+unit+"-----pulseRate:" + pulseRate);
        // Values go to MeasureResultRunnable in the order unit, diastolic, systolic, pulse rate,
        // which differs from this callback's parameters, so both must be kept matched when either
        // changes; map is only logged.
        runOnUiThread(new MeasureResultRunnable(this,unit,diastolic,systolic,pulseRate));
    }
    @Override
    public void onCuffPressure(float v, int i) {
        // Cuff pressure is only logged, and its changes are ignored below.
        Log.e("bluetooth", "cuffPressure:"+v);
    }
    @Override
    public void onCuffPressureChanged(float v) {
    }
    @Override
    public void onTimeSynced(Calendar calendar) {
    }
    private void resetResult(){
        resultBox.setVisibility((View.INVISIBLE));evaluateText.setText("");tipsText.setText("");bloodPressureText.setText("--/--");
        pulseRateText.setText("--");measureStatusLabel.setText("待测量");
        // The display is always cleared, but the device is dropped and a new scan is started only
        // when no scan is running.
        if (!scanning) {
            bleClient.disconnect();
            startScanIfAddressSet();
            measureStatusImage.setImageResource(R.drawable.gray_cirlce_bg_status);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_bpm_result_back://返回
            {
                // Back stops any running scan, disconnects, resets the status views to the idle
                // state and closes the screen.
                if (scanning) {
                    stopScan();
                }
                bleClient.disconnect();
                setMeasuringUi(false);
                setConnectedUi(false);
                measureStatusImage.setImageResource(R.drawable.gray_cirlce_bg_status);
                measureStatusLabel.setText("待测量");
                finish();
                break;
            }
            case R.id.btn_bpm_reMeasure://重新测量
                // Re-measuring needs Bluetooth; when it is off, only the enable request is made
                // and the old result stays on screen.
                if (!isBluetoothEnabled()) {
                    requestEnableBluetooth();
                } else {
                    resetResult();
                }
                break;
            case R.id.btn_bpm_savedata://保存数据
                if (!saved) {
                    // Example: with systolic 120 and diastolic 0, a toast reports failure and no
                    // task starts; a non-null saveTask also blocks a second save.
                    if (systolic == 0 || diastolic ==0) {
                        toastShortInfo("测量失败");
                        break;
                    }
                    if (saveTask == null) {
                        saveTask = startSaveTask();
                    }
                }
                break;
            default:
                break;
        }
    }
    private AsyncTask startSaveTask() {
        // Each call creates a new cached thread pool, so the save does not wait behind other
        // AsyncTasks on the default serial executor.
        return new SaveRecordTask(this).executeOnExecutor(java.util.concurrent.Executors.newCachedThreadPool());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a running scan and disconnects; bleClient is checked because it is set only in
        // initData. cancel(true) also interrupts a save that is still running.
        if (scanning) {
            stopScan();
        }
        if (bleClient != null) {
            bleClient.disconnect();
        }
        if(saveTask!= null){
            saveTask.cancel(true);
            saveTask = null;
        }
    }

    /**
     * 显示血压级别
     *
     * @param bloodP
     *            需要评估的血压(收缩压/舒张压)
     */
    void showBloodPressureLevel(int bloodP) {
        // Bands are below 40 failure, 40 to 90 low, 91 to 120 normal, 121 to 140 high normal, 141
        // to 160 grade 1, 161 to 180 grade 2, and above 180 grade 3. Example: 135 fails the first
        // three tests and matches the fourth, showing 正常高值 in orange.
        if (bloodP < 40) {
            evaluateText.setText("测量失败");
            evaluateText.setTextColor(getResources().getColor(
                    R.color.red_14));
            tipsText.setText("测量失败");
        } else if (bloodP <= 90) {
            evaluateText.setText("低血压");
            evaluateText.setTextColor(getResources().getColor(
                    R.color.green_14));
            tipsText.setText("评估：您的血压偏低，请立即咨询医生");
        } else if (bloodP > 90 && bloodP <= 120) {
            evaluateText.setText("正常");
            evaluateText.setTextColor(getResources().getColor(
                    com.welvidex.qrcode.R.color.black_01));
            tipsText.setText("评估：您的血压正常，请继续保持良好生活习惯");
        } else if (bloodP > 120 && bloodP <= 140) {
            evaluateText.setText("正常高值");
            evaluateText.setTextColor(getResources().getColor(
                    R.color.orange4));
            tipsText.setText("评估：您的血压偏高，请注意生活和饮食习惯，若持续偏高请仔细医生");
        } else if (bloodP > 140 && bloodP <= 160) {
            evaluateText.setText("1级高压");
            evaluateText.setTextColor(getResources().getColor(
                    R.color.red_14));
            tipsText.setText("评估：您的血压已经属于高血压范围，请立即咨询医生");
        } else if (bloodP > 160 && bloodP <= 180) {
            evaluateText.setText("2级高压");
            evaluateText.setTextColor(getResources().getColor(
                    R.color.red_14));
            tipsText.setText("评估：您的血压已经属于高血压范围，请立即咨询医生");
        } else if (bloodP > 180) {
            evaluateText.setText("3级高压");
            evaluateText.setTextColor(getResources().getColor(
                    R.color.red_14));
            tipsText.setText("评估：您的血压已经属于高血压范围，请立即咨询医生");
        }
    }

    @Override
    public void onMeasureStart() {

    }

    @Override
    public void onReady() {

    }

    @Override
    public void onConnected() {
        setConnectedUi(true);
    }

    @Override
    public void onConnectionLost() {
        // Unlike onDisconnected, a lost connection leaves the measure status and the measuring
        // state unchanged.
        setConnectedUi(false);
        toastLongInfo("断开连接");
    }

    @Override
    public void onDisconnected() {
        setConnectedUi(false);
        setMeasureStatusUi(false);
        toastLongInfo("断开连接");
        // The measuring state is cleared only if Bluetooth itself was turned off; a plain
        // disconnect keeps it.
        if(!isBluetoothEnabled()){
            setMeasuringUi(false);
        }
    }

    @Override
    public void onConnectFailed() {
        // Handled the same way as onDisconnected, but without the toast.
        setConnectedUi(false);
        setMeasureStatusUi(false);
        if(!isBluetoothEnabled()){
            setMeasuringUi(false);
        }
    }

    @Override
    public void onNotify(String serviceUuid, int resultCode) {

    }

    @Override
    public void onIdle() {

    }

    /**
     * Ignored; this activity keeps its own scanning flag, which startScan sets and stopScan
     * clears.
     */
    @Override
    public void onScanStateChanged(boolean scanningState) {

    }

    @Override
    public void onErrorCode(int code) {

    }

    @Override
    public void onFinish() {

    }
}
