/*
 * Prepares a screen for measuring with devices: on creation it checks the API level, BLE support,
 * whether Bluetooth is on and the coarse location permission, and toasts or prompts when a check
 * fails. isBluetoothEnabled and requestEnableBluetooth are public so other code can recheck
 * Bluetooth before connecting. showResultDialog shows the dialog used after a save.
 */
package com.welvidex.gophar.ui.measure;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.welvidex.gophar.ui.common.BaseActivity;
import com.welvidex.zunyiyun.R;

public class BluetoothCheckActivity extends BaseActivity {
	private static int sdkVersion = Build.VERSION.SDK_INT;
	private BluetoothAdapter bluetoothAdapter;
	private BluetoothManager bluetoothManager;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		// The checks run in this order on every creation; a failed check only toasts or prompts,
		// except missing BLE support, which also finishes the activity.
		checkSdkVersion();
		checkBleSupport();
		ensureBluetoothEnabled();
		requestLocationPermission();
		Log.e("bluetooth","------CURRENT_API_VERSION------"+sdkVersion);
	}
	public void checkSdkVersion() {
		// Below API level 18 only a toast is shown; nothing else is blocked.
		if(sdkVersion<18){
			toastShortInfo("系统版本过低，不支持设备测量");
		}
	}
	public void checkSdkVersionForManualInput() {
		if(sdkVersion<18){
			toastShortInfo("系统版本过低，不支持设备测量,请采用手动添加数据");
		}
	}
	private void checkBleSupport() {
		if(!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
			toastShortInfo("设备不支持蓝牙");
			// finish does not return from onCreate, so the remaining checks still run in this
			// call.
			finish();
		}
	}
	public void ensureBluetoothEnabled() {
		if(!isBluetoothEnabled()) {
			requestEnableBluetooth();
		}
	}
	public boolean isBluetoothEnabled() {
		// Each call reads the adapter again from BluetoothManager, replacing the one from
		// getDefaultAdapter, and returns false when either the service or the adapter is missing.
		bluetoothManager = (BluetoothManager)getSystemService(Context.BLUETOOTH_SERVICE);
		bluetoothAdapter = (bluetoothManager!=null)?bluetoothManager.getAdapter():null;
		return (bluetoothAdapter!=null)?bluetoothAdapter.isEnabled():false;
	}
	public void requestEnableBluetooth() {
		Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
		// The intent is started with startActivity, so no result comes back; callers check
		// isBluetoothEnabled again on the next attempt.
		startActivity(intent);
	}
	public void showResultDialog(Integer originId) {
		MeasureResultDialog resultDialog = new MeasureResultDialog(this, R.style.measure_dialog,originId);
		resultDialog.setCanceledOnTouchOutside(false);
		resultDialog.show();
	}
	public void requestLocationPermission() {
	    if (ContextCompat.checkSelfPermission(this,
	            Manifest.permission.ACCESS_COARSE_LOCATION)
	            != PackageManager.PERMISSION_GRANTED) {
	    	// 只有当用户拒绝了这一权限（但没有选中“不在提醒“ 这个选项）之后才返回 true
	        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
	                Manifest.permission.ACCESS_COARSE_LOCATION)) {
	            toastShortInfo("需要位置权限才能扫描蓝牙设备");
	        }
	        requestPermissions(
	                new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
	                34);
	    }
	}
	
}
