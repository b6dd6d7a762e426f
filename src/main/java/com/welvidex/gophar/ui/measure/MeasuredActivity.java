/*
 * Runs the self-monitoring screen: links to manual entry, blood pressure and blood sugar history,
 * and device search, above a swipeable list of the user's bound devices. LoadDevicesTask fetches
 * the bound devices in the background on create, on every restart, and after a successful
 * DeleteDataTask; on the main thread it builds the list adapter and wires its click listeners
 * through setupAdapter. Both tasks catch failures and show the exception message as a short toast,
 * and onDestroy cancels whichever task is still stored.
 */
package com.welvidex.gophar.ui.measure;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.welvidex.model.DeviceInfo;
import com.welvidex.gophar.ui.common.TitleView;
import com.welvidex.gophar.ui.measure.history.BloodPressureActivity;
import com.welvidex.gophar.ui.measure.history.BloodSugarActivity;
import com.welvidex.zunyiyun.R;

import java.util.List;
import java.util.concurrent.Executors;

public class MeasuredActivity extends BluetoothCheckActivity implements View.OnClickListener {

    private TitleView titleView;

    private LinearLayout inputInfoLayout;
    private LinearLayout bloodPressureLayout;
    private LinearLayout bloodSugarLayout;
    private LinearLayout addDevicesLayout;
    SwipeListView deviceList;

    private BondedDeviceAdapter adapter;
    private LoadDevicesTask loadTask;
    /**
     * Cleared when the task finishes and cancelled in onDestroy.
     */
    DeleteDataTask deleteTask;
    long recordId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.measure_activity);
        // Views must be bound before setListeners, which dereferences them.
        bindViews();
        setListeners();
        // Loading starts at once; the list fills in when the task's onPostExecute runs on the main
        // thread.
        loadTask=new LoadDevicesTask();
        loadTask.executeOnExecutor(Executors.newCachedThreadPool());
    }

    public void bindViews() {
        titleView = (TitleView) findViewById(R.id.title_bar);
        deviceList = (SwipeListView) findViewById(R.id.lv_bonded_device);
        inputInfoLayout = (LinearLayout) findViewById(R.id.ll_input_info);
        bloodPressureLayout = (LinearLayout) findViewById(R.id.ll_blood_pressure);
        bloodSugarLayout = (LinearLayout) findViewById(R.id.ll_blood_sugar);
        addDevicesLayout = (LinearLayout) findViewById(R.id.ll_add_devices);
    }

    public void setListeners() {
        inputInfoLayout.setOnClickListener(this);
        bloodPressureLayout.setOnClickListener(this);
        bloodSugarLayout.setOnClickListener(this);
        addDevicesLayout.setOnClickListener(this);
        titleView.setTitleWithLeftImage("自我监测", new BackClickListener2(this));

        // The same width is read back through getRightViewWidth and passed to each new adapter.
        deviceList.setRightViewWidth(200);

        // The footer is added only when the app client reports this feature enabled, and always
        // before LoadDevicesTask sets an adapter, which older ListView versions require.
        if(getAppClient().isFtHealthEnabled()) {
            View footerView = LayoutInflater.from(this).inflate(R.layout.measure_fthealth, null, false);
            deviceList.addFooterView(footerView);
        }
    }

    /**
     * Wires two listeners that share the adapter: one set on the adapter itself and one on the
     * list rows.
     */
    public void setupAdapter(BondedDeviceAdapter adapter) {
        adapter.setOnItemClickListener(new ItemClickListener(this, adapter));
        deviceList.setOnItemClickListener(new DeviceItemClickListener(this,adapter));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_input_info:
                startActivity(new Intent(this, ManualAddDataActivity.class));
                break;
            case R.id.ll_blood_pressure:
                startActivity(new Intent(this, BloodPressureActivity.class));
                break;
            case R.id.ll_blood_sugar:
                startActivity(new Intent(MeasuredActivity.this, BloodSugarActivity.class));
                break;
            case R.id.ll_add_devices:
                checkSdkVersionForManualInput();
                Intent intent = new Intent(this, DeviceSearchActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
        if (deleteTask != null) {
            deleteTask.cancel(true);
            deleteTask = null;
        }
    }

    @Override
    protected void onRestart() {
        // Reloads each time the activity comes back from being stopped; a load that is still
        // running is not cancelled first.
        super.onRestart();
        loadTask=new LoadDevicesTask();
        loadTask.executeOnExecutor(Executors.newCachedThreadPool());
    }

    /**
     * 加载设备任务
     */
    private class LoadDevicesTask extends AsyncTask<Void, Void, List<DeviceInfo>> {

        /**
         * Set by loadDevices when the call throws; when set, showDevices ignores the list and
         * shows the message.
         */
        Exception error;
        /**
         * The account id is read when the task object is created, on the main thread, not in the
         * background.
         */
        String accountId = getLoginInfo().getAccount();

        /**
         * 加载用户绑定的所有设备
         */
        @Override
        protected List<DeviceInfo> doInBackground(Void... params) {
            return this.loadDevices(params);
        }

        @Override
        protected void onPostExecute(List<DeviceInfo> deviceInfos) {
            this.showDevices(deviceInfos);
        }

        /**
         * 加载用户绑定的所有设备
         */
        protected List<DeviceInfo> loadDevices(Void... params) {
            // Stays null if the call throws, so showDevices receives null together with the stored
            // error.
            List<DeviceInfo> devices = null;
            try {
                devices = getAppClient().getBondedDevices(accountId);
            } catch (Exception e) {
                this.error = e;
            }
            return devices;
        }

        /**
         * 显示绑定到的设备
         */
        protected void showDevices(List<DeviceInfo> devices) {
            // Clearing the reference first means onDestroy will not cancel a task that has already
            // finished.
            loadTask = null;
            if (this.error == null) {
                // A null list with no error gives a toast; an empty list falls through and builds
                // an adapter with no rows.
                if (devices == null) {
                    toastShortInfo("暂无绑定设备");
                } else {
                    // The field is cleared again a few lines below, so it is null on every load
                    // and each load builds a fresh adapter that replaces the list's current one.
                    if (adapter == null) {
                        adapter = new BondedDeviceAdapter(MeasuredActivity.this, getAppClient(), deviceList.getRightViewWidth(), devices);
                        deviceList.setAdapter(adapter);
                        // setupAdapter receives the new adapter before the field is cleared.
                        setupAdapter(adapter);
                        adapter = null;
                    }
                }
            } else {
                toastShortInfo(this.error.getMessage());
            }
        }
    }

    /**
     * 删除测量数据任务
     */
    class DeleteDataTask extends AsyncTask {

        Exception error;
        long recordId;

        public DeleteDataTask(long recordId) {
            this.recordId = recordId;
        }

        /**
         * 删除测量数据
         */
        @Override
        protected Object doInBackground(Object[] params) {
            try {
                // Exceptions are stored rather than thrown, so onPostExecute always runs and
                // reports the outcome.
                getAppClient().deleteMeasureData(this.recordId);
            } catch (Exception e) {
                error = e;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            // On success the device list is reloaded with a new LoadDevicesTask; on failure only
            // the error message is shown.
            deleteTask = null;
            if (error == null) {
                toastShortInfo("删除数据成功");
                loadTask= new LoadDevicesTask();
                loadTask.executeOnExecutor(Executors.newCachedThreadPool());
            } else {
                toastShortInfo(error.getMessage());
            }
        }
    }
}
