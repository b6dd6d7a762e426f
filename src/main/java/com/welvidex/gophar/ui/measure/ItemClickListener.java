/*
 * Deletes a bonded device record when its item is clicked: the record id and a new DeleteDataTask
 * are stored on the activity, the task runs on a fresh cached thread pool, and the row leaves the
 * adapter at once without waiting for the delete.
 */
package com.welvidex.gophar.ui.measure;

import android.view.View;

import com.welvidex.model.DeviceInfo;

import java.util.concurrent.Executors;

class ItemClickListener implements BondedDeviceAdapter.OnItemClickListener {
	final MeasuredActivity activity;
	final BondedDeviceAdapter adapter;
	
	ItemClickListener(MeasuredActivity activity, BondedDeviceAdapter adapter) {
		this.activity = activity;
		this.adapter = adapter;
	}
	@Override
	public void onItemClick(View view, int position) {
		DeviceInfo deviceInfo = (DeviceInfo)adapter.getItem(position);
		activity.recordId = deviceInfo.getId();
		activity.deleteTask = activity.new DeleteDataTask(activity.recordId);
		activity.deleteTask.executeOnExecutor(Executors.newCachedThreadPool());
		adapter.removeItem(position);
	}
}
