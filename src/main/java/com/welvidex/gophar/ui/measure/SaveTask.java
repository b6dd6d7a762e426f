/*
 * Saves the fragment's three picked values through the app client off the main thread, then resets
 * the form and reports the outcome.
 */
package com.welvidex.gophar.ui.measure;

import android.os.AsyncTask;

class SaveTask extends AsyncTask<Void, Void, Integer>{
	final BloodPressureFragment fragment;
	
	/**
	 * Holds any exception from save; onResult reads it on the main thread.
	 */
	Exception error;
	SaveTask(BloodPressureFragment fragment) {
		super();
		this.fragment = fragment;
	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		fragment.saving = true;
	}
	@Override
	protected Integer doInBackground(Void... voids) {
		return save(voids);
	}
	@Override
	protected void onPostExecute(Integer originId) {
		onResult(originId);
	}
	
	protected Integer save(Void... voids) {
		int systoilc = fragment.systolic;
		int diastoilc = fragment.diastolic;
		int pulseRate = fragment.pulseRate;
		// All other measurement fields are sent as zero or null.
		int visceralFat = 0;
		double weight = 0.0;
		int bmi = 0;
		int bodyage = 0;
		int muscle = 0;
		String ext1 = null;
		Long ext2 = null;
		Integer originId = null;
		try{
			originId = fragment.getAppClient().saveMeasureDataInfo(systoilc, diastoilc, pulseRate, visceralFat, weight, bmi, bodyage,muscle,ext1,ext2);
		}catch(Exception ex) {
			// Failures are not thrown out of the background thread; onResult shows the exception
			// message instead.
			error = ex;
			originId = null;
		}
		return originId;
	}
	protected void onResult(Integer originId) {
		fragment.saving = false;
		// Clearing saveTask lets ensureSaveTask start a new save, and the form is cleared whether
		// or not the save worked.
		fragment.saveTask = null;
		fragment.systolic = 0;
		fragment.diastolic = 0;
		fragment.pulseRate = 0;
		fragment.highPressureView.setText("");
		fragment.lowPressureView.setText("");
		fragment.pulseRateView.setText("");
		if(error==null) {
			fragment.showResultDialog(originId);
			fragment.activity.toastShortInfo("保存成功");
		}else {
			fragment.activity.toastShortInfo(error.getMessage());
		}
	}
}
