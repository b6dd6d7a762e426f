/*
 * Shows a dialog after a measurement is saved, offering to close or to consult a doctor; either
 * choice dismisses it, sets RESULT_OK on the host activity and finishes that activity.
 */
package com.welvidex.gophar.ui.measure;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welvidex.gophar.ui.consult.ConsultDoctorActivity;
import com.welvidex.zunyiyun.R;

public class MeasureResultDialog extends AlertDialog implements View.OnClickListener {
	private TextView cancelView;
	private TextView consultView;
	private Activity activity;
	private long originId;
	/**
	 * originId is kept so it can be passed on as the consultation's origin.
	 */
	protected MeasureResultDialog(Activity activity, int theme,long originId) {
		super(activity, theme);
		this.activity = activity;
		this.originId = originId;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.measure_dialog);
		cancelView = (TextView)findViewById(R.id.tv_measure_dialog_cancel);
		consultView = (TextView)findViewById(R.id.tv_measure_dialog_consult);
		cancelView.setOnClickListener(this);
		consultView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_measure_dialog_cancel:
				dismiss();
				activity.setResult(Activity.RESULT_OK);
				activity.finish();
				break;
			case R.id.tv_measure_dialog_consult:
				dismiss();
				// origin_id is sent as a string, so an id of 42 becomes "42"; origin_type is
				// always 10.
				Intent intent = new Intent(getContext(),ConsultDoctorActivity.class);
				intent.putExtra("origin_type", 10);
				intent.putExtra("origin_id", originId+"");
				activity.startActivity(intent);
				// The consult screen is started before the host finishes, so it is what the user
				// sees next.
				activity.setResult(Activity.RESULT_OK);
				activity.finish();
				break;
			default:
				break;
		}
	}
}
