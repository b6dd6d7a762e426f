/*
 * Routes a tap in the bonded device list. The last entry may open the health measure screen. An
 * entry with a MAC id opens the result screen for its unit code once Bluetooth is on, and an entry
 * without a MAC id falls back to device search.
 */
package com.welvidex.gophar.ui.measure;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.welvidex.model.DeviceInfo;
import com.welvidex.gophar.ui.health.HealthMeasureActivity;

class DeviceItemClickListener implements AdapterView.OnItemClickListener {
	final MeasuredActivity activity;
	final BondedDeviceAdapter adapter;

	DeviceItemClickListener(MeasuredActivity activity, BondedDeviceAdapter adapter) {
		this.activity = activity;
		this.adapter = adapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
	                        long id) {
		// The last list entry opens the measure screen for these users
		if(activity.getAppClient().isFtHealthEnabled()&&(position+1==activity.deviceList.getCount())){
			activity.startActivity(new Intent(activity,HealthMeasureActivity.class));
			return;
		}
		// This runs for every other entry, before the device is read, so older systems see the
		// manual input hint first.
		activity.checkSdkVersionForManualInput();
		DeviceInfo deviceInfo = (DeviceInfo)adapter.getItem(position);
		String indexAddr = deviceInfo.getMacId();
		String unitCode = deviceInfo.getUnitCode();
		long longId = deviceInfo.getId();
		Intent intent = new Intent();
		if (!indexAddr.equals("")) {
			intent.putExtra("IndexAddr", indexAddr);
			//传递对应数据主id
			intent.putExtra("longId", longId);
			// Unit code A04 leads to BpmResultActivity and A05 to GlsResultActivity, both given
			// IndexAddr and longId; any other code starts nothing. With Bluetooth off the user is
			// only asked to enable it and must tap the entry again.
			if (unitCode.equals("A04")) {
				if(activity.isBluetoothEnabled()) {
					intent.setClass(activity, BpmResultActivity.class);
					activity.startActivity(intent);
				}else {
					activity.requestEnableBluetooth();
				}
			}else if (unitCode.equals("A05")) {
				if(activity.isBluetoothEnabled()) {
					intent.setClass(activity, GlsResultActivity.class);
					activity.startActivity(intent);
				}else {
					activity.requestEnableBluetooth();
				}
			}
			return ;
		}else{
			activity.toastShortInfo("无法链接该设备");
			intent.setClass(activity, DeviceSearchActivity.class);
			activity.startActivity(intent);
			return;
		}
	}
}
