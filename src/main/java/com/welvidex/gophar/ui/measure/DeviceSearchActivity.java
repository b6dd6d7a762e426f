/*
 * Scans for Bluetooth LE devices that advertise either of two service UUIDs, lists them, and binds
 * the tapped device through the app client on a background task. The search button checks that
 * Bluetooth is on, then calls startSearch. startSearch hands both UUID filters and scanCallback to
 * the shared BleScanner, and posts a DeviceSearchRunnable to run after scanTimeout. Tapping a list
 * item stops any running scan and checks the item's name. Only a name that exactly matches one of
 * the two device names starts a BindDeviceTask, and a successful bind closes the screen. The
 * scanning flag is shared by the click handlers, startSearch and stopSearch. bindTask is kept so
 * that onDestroy can cancel it.
 */
package com.welvidex.gophar.ui.measure;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.ParcelUuid;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.welvidex.model.Advertisement;
import com.welvidex.gophar.ui.main.AdsActivity;
import com.welvidex.yuyue.bpm.BpmManager;
import com.welvidex.yuyue.bluetooth.BluetoothManager2;
import com.welvidex.yuyue.scanner.BleScanner;
import com.welvidex.yuyue.scanner.ScanCallback;
import com.welvidex.yuyue.scanner.ScanFilter;
import com.welvidex.yuyue.scanner.ScanSettings;
import com.welvidex.zunyiyun.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

//装置搜索
public class DeviceSearchActivity extends BluetoothCheckActivity implements View.OnClickListener {
	/**
	 * 10000 ms, so the delayed runnable is posted to run 10 seconds after each scan starts.
	 */
	private static int scanTimeout = 10000;// 搜索蓝牙装置的时长（毫秒）
	// 血压和血糖的设备名称
	private static String bloodPressureDeviceName = "Yuwell BloodPressure";
	/**
	 * Matched with equals, so only an exact name binds; tapping any other listed device does
	 * nothing.
	 */
	private static String glucoseDeviceName = "Yuwell Glucose";

	private ListView deviceList;// 设备列表控件
	private Button searchButton;// 扫描按钮控件
	ScanResultAdapter deviceAdapter;// 设备列表适配对象
	private BluetoothAdapter bluetoothAdapter3;// 蓝牙适配对象
	private Handler handler = new Handler();// 用于延时停止搜索
	private ImageView statusImage;// 搜索状态控件
	private Animation statusAnimation;// 搜索状态动画
	/**
	 * Guards stopSearch, so the animation reset and stopScan happen once per started scan; it also
	 * decides whether the search button starts or stops.
	 */
	boolean scanning = false;// 是不是正在搜索
	private ImageView adImage;// 展示图片控件
	private RelativeLayout buyLayout;// 购买活动控件
	private ParcelUuid bloodPressureUuid;// 血压蓝牙标识
	private ParcelUuid glucoseUuid;// 血糖蓝牙标识
	private ImageView backButton;// 返回按钮
	private BindDeviceTask bindTask;// 设备绑定异步任务

	// 搜索设备回调
	private ScanCallback scanCallback = new DeviceSearchCallback(
			DeviceSearchActivity.this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_blutoothdevice_activity);
		// initViews must come before setListeners, which dereferences searchButton, deviceList and
		// statusAnimation.
		initViews();
		setListeners();
		bluetoothAdapter3 = BluetoothAdapter.getDefaultAdapter();
		// These two UUIDs become the scan filters passed to startSearch from the search button.
		bloodPressureUuid = new ParcelUuid(BpmManager.SERVICE_UUID);
		glucoseUuid = new ParcelUuid(BluetoothManager2.SERVICE_UUID);
	}

	// 初始化界面控件和搜索动画
	protected void initViews() {
		statusImage = (ImageView) findViewById(R.id.im_search_status);
		backButton = (ImageView) findViewById(R.id.im_back_add_device);
		deviceList = (ListView) findViewById(R.id.lv_search_device);
		searchButton = (Button) findViewById(R.id.btn_search_device);
		adImage = (ImageView) findViewById(R.id.im_ad_device);
		buyLayout = (RelativeLayout) findViewById(R.id.rl_to_buy_device);
		statusAnimation = AnimationUtils.loadAnimation(this,
				R.anim.bg_circle_measure_status);
	}

	// 给界面控件添加事件监听器
	public void setListeners() {
		searchButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		buyLayout.setOnClickListener(this);
		deviceList.setOnItemClickListener(new DeviceItemClickListener());
		deviceAdapter = new ScanResultAdapter(this);
		deviceList.setAdapter(deviceAdapter);
		LinearInterpolator li = new LinearInterpolator();
		statusAnimation.setInterpolator(li);
	}

	@Override
	public void onClick(final View view) {
		switch (view.getId()) {
		case R.id.im_back_add_device:
			// Ends this screen's scan before finishing.
			if (scanning) {
				stopSearch();
			}
			finish();
			break;
		case R.id.rl_to_buy_device:
			Intent btnIntent = new Intent(this, AdsActivity.class);
			Advertisement info = new Advertisement();
			// The ad page receives the buy-device URL from the app client under the "home_ads"
			// extra.
			info.setCoverPicture("");
			info.setAdName("购买设备");
			info.setAdPath(getAppClient().getBuyDeviceUrl());
			btnIntent.putExtra("home_ads", info);
			btnIntent.putExtra("show_share", true);
			startActivity(btnIntent);
			break;
		case R.id.btn_search_device:
			// When Bluetooth is off, only the system enable prompt is shown; the user must tap
			// search again once it is on.
			if (!bluetoothAdapter3.isEnabled()) {
				Intent bi = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
				startActivity(bi);
			} else {
				if (scanning) {
					stopSearch();
				} else {
					startSearch(bloodPressureUuid, glucoseUuid);
				}
			}
			break;
		default:
			break;
		}
	}

	// 开始搜索
	public void startSearch(ParcelUuid firstUuid, ParcelUuid secondUuid) {
		// The animation starts before the permission check, so without the permission the
		// indicator spins while scanning stays false and no scan runs.
		statusImage.setVisibility(View.VISIBLE);
		statusImage.startAnimation(statusAnimation);

		if (ContextCompat.checkSelfPermission(this,
				Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			// Android M Permission check
			requestPermissions(new String[] { Manifest.permission.ACCESS_COARSE_LOCATION },
					34);

		} else {
			searchButton.setText("停止搜索蓝牙设备");
			BleScanner scanner = BleScanner.getInstance();
			ScanSettings settings = new ScanSettings.Builder()
					.setScanMode(2).setReportDelay(1000L).setUseHardwareBatching(false).build();
			List<ScanFilter> filters = new ArrayList<ScanFilter>();
			// Each UUID gets its own filter, so a device advertising either service is reported.
			filters.add(new ScanFilter.Builder().setServiceUuid(firstUuid).build());
			filters.add(new ScanFilter.Builder().setServiceUuid(secondUuid).build());
			scanner.startScan(filters, settings, scanCallback);
			
			// Set only after startScan is issued, which is what lets stopSearch and the button
			// toggle back.
			scanning = true;
			// 10秒后停止扫描
			handler.postDelayed(new DeviceSearchRunnable(DeviceSearchActivity.this), scanTimeout);
		}
	}

	// 停止搜索
	public void stopSearch() {
		// Makes repeated calls harmless, for example a tap on back after the timeout has already
		// stopped the scan.
		if (scanning) {
			statusImage.clearAnimation();
			statusImage.setVisibility(View.GONE);
			BleScanner.getInstance().stopScan(scanCallback);
			searchButton.setText("搜索蓝牙设备");
			scanning = false;
		}
	}

	// 单击搜索到的设备条目之后的监听逻辑
	private class DeviceItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (scanning) {
				stopSearch();
			}
			// The adapter's items are DeviceItem objects built from scan results; name and address
			// are sent as given.
			DeviceItem searchDevice = (DeviceItem) deviceAdapter.getItem(position);
			String deviceName = searchDevice.name;
			String deviceAddress = searchDevice.address;
			if (bloodPressureDeviceName.equals(deviceName)) { 
				//A04为血压装置
				bindTask = new BindDeviceTask(deviceName, deviceAddress, "A04");
				// Each click creates a new cached thread pool to run its task.
				bindTask.executeOnExecutor(Executors.newCachedThreadPool());
			} else if (glucoseDeviceName.equals(deviceName)) { 
				//A05为血糖装置
				bindTask = new BindDeviceTask(deviceName, deviceAddress, "A05");
				bindTask.executeOnExecutor(Executors.newCachedThreadPool());
			}
		}
	}

	// 绑定设备异步
	private class BindDeviceTask extends AsyncTask<Object, Void, Object> {
		String address;
		String name;
		String typeCode;
		/**
		 * Holds a failure from the worker thread so that onPostExecute can show its message on the
		 * main thread.
		 */
		Exception error;

		public BindDeviceTask(String mName, String mAddress, String mTypeName) {
			address = mAddress;
			name = mName;
			typeCode = mTypeName;
		}

		@Override
		protected Object doInBackground(Object[] params) {
			try {
				getAppClient().bindDevice(name, address, typeCode);
			} catch (Exception e) {
				error = e;
			}
			// The result is unused; success or failure is carried only by error.
			return null;
		}

		@Override
		protected void onPostExecute(Object obj) {
			if (error == null) {
				toastShortInfo("设备绑定成功，您可以开始测量了");
				finish();
			} else {
				toastShortInfo(error.getMessage());
			}
		}
	}

	// 销毁时取消绑定任务
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (bindTask != null) {
			// A cancelled AsyncTask calls onCancelled instead of onPostExecute, so no toast or
			// finish runs after the activity is destroyed.
			bindTask.cancel(true);
			bindTask = null;
		}
	}
}
