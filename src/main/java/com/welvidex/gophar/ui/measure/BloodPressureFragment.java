/*
 * Lets the user pick systolic pressure, diastolic pressure and pulse rate in a number dialog and
 * saves them in the background. Tapping a row records which label was chosen and opens the dialog.
 * PressureValueListener then uses that label to route the picked value into the matching TextView
 * and int field. SaveTask runs the save and, when it finishes, clears saveTask, the three values
 * and their texts; onDestroy cancels a save that is still running.
 */
package com.welvidex.gophar.ui.measure;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvidex.gophar.ui.common.BaseFragment;
import com.welvidex.zunyiyun.R;

import java.util.concurrent.Executors;

public class BloodPressureFragment extends BaseFragment implements View.OnClickListener{
	TextView highPressureView;
	TextView lowPressureView;
	TextView pulseRateView;
	private LinearLayout highPressureLayout;
	private LinearLayout lowPressureLayout;
	private LinearLayout pulseRateLayout;
	
	ManualAddDataActivity activity;
	/**
	 * The three labels serve as dialog titles and as the keys that showPicker and
	 * PressureValueListener compare with equals, so they must stay distinct.
	 */
	static String highPressureLabel = "高压（mmHg）";
	static String lowPressureLabel = "低压（mmHg）";
	static String pulseRateLabel = "脉率(bpm)";
	String selectedLabel;
	/**
	 * Each value stays 0 until it is picked and is reset to 0 after every save.
	 */
	public int systolic;
	public int diastolic;
	public int pulseRate;
	StringValueListener pickerListener = new PressureValueListener(this);
	private MeasureNumberDialog pickerDialog;
	AsyncTask saveTask;
	/**
	 * True from the task's onPreExecute until its onResult.
	 */
	public boolean saving = false;
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// This cast throws ClassCastException unless the host is a ManualAddDataActivity; toasts
		// and the result dialog use this field.
		this.activity = (ManualAddDataActivity)activity;
	}
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.blood_pressure_fragment, null);
		highPressureView= (TextView)view.findViewById(R.id.tv_high_pressure);
		lowPressureView= (TextView)view.findViewById(R.id.tv_low_pressure);
		pulseRateView= (TextView)view.findViewById(R.id.tv__pressure_pulse_rate);
		highPressureLayout = (LinearLayout)view.findViewById(R.id.high_pressure_ll);
		lowPressureLayout = (LinearLayout)view.findViewById(R.id.low_pressure_ll);
		pulseRateLayout = (LinearLayout)view.findViewById(R.id.pressure_pulse_rate_ll);
		return view;
	}
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Listeners are attached here because the layouts were looked up in onCreateView, which
		// runs before this callback.
		highPressureLayout.setOnClickListener(this);
		lowPressureLayout.setOnClickListener(this);
		pulseRateLayout.setOnClickListener(this);
	}
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.high_pressure_ll:
				showPicker(highPressureLabel);
				break;
			case R.id.low_pressure_ll:
				showPicker(lowPressureLabel);
				break;
			case R.id.pressure_pulse_rate_ll:
				showPicker(pulseRateLabel);
				break;
			default:
				break;
		}
	}
	private void showPicker(String label) {
		// The label is stored before the dialog opens so the listener knows which field the picked
		// value belongs to.
		selectedLabel = label;
		if (pickerDialog == null) {
			pickerDialog = new MeasureNumberDialog(getActivity());
			pickerDialog.setListener(pickerListener);
		}
		if (pickerDialog.isShowing()) {
			pickerDialog.dismiss();
		} else {
			pickerDialog.setCancelable(true);
			pickerDialog.setCanceledOnTouchOutside(true);
			pickerDialog.show();
			// Each label passes its own arguments to the three setupPickerById calls and becomes
			// the dialog title.
			if(label.equals(highPressureLabel)){
				pickerDialog.setupPickerById(1, 0, 2, 1);
				pickerDialog.setupPickerById(2, 0, 9, 2);
				pickerDialog.setupPickerById(3, 0, 9, 0);
				pickerDialog.setDialogTitle(highPressureLabel);
			}else if(label.equals(lowPressureLabel)){
				pickerDialog.setupPickerById(1, 0, 2, 0);
				pickerDialog.setupPickerById(2, 0, 9, 8);
				pickerDialog.setupPickerById(3, 0, 9, 0);
				pickerDialog.setDialogTitle(lowPressureLabel);
			}else if(label.equals(pulseRateLabel)){
				pickerDialog.setupPickerById(1, 0, 2, 0);
				pickerDialog.setupPickerById(2, 0, 9, 7);
				pickerDialog.setupPickerById(3, 0, 9, 0);
				pickerDialog.setDialogTitle(pulseRateLabel);
			}
		}
		// Because the field is cleared here, every call builds a new dialog and attaches the
		// listener again.
		pickerDialog = null;
	}
	public AsyncTask createAndExecuteSaveTask() {
		// Each call creates a new cached thread pool to run the task on.
		return new SaveTask(this).executeOnExecutor(Executors.newCachedThreadPool(),
		        new Void[0]);
	}
	public void ensureSaveTask() {
		// This guard keeps at most one save running; SaveTask sets the field back to null when it
		// finishes.
		if(saveTask==null) {
			saveTask = createAndExecuteSaveTask();
		}
	}
	void showResultDialog(Integer originId) {
		MeasureResultDialog resultDialog = new MeasureResultDialog(activity, R.style.measure_dialog,originId);
		// Touching outside does not close the dialog, so the user must choose one of its buttons.
		resultDialog.setCanceledOnTouchOutside(false);
		resultDialog.show();
	}
	public void onDestroy() {
		super.onDestroy();
		if(saveTask!=null){
			// After cancel, AsyncTask skips onPostExecute, so the resets in SaveTask.onResult do
			// not run.
			saveTask.cancel(true);
			saveTask = null;
		}
	}
}
