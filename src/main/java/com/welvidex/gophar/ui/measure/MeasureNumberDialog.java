/*
 * Shows a dialog of number wheels for entering a value, which is handed to a StringValueListener
 * when OK is pressed. It has two modes. In integer mode the first three wheels form the digits of
 * one number. In decimal mode the fourth wheel gives the whole part and the third gives the
 * tenths. Views are bound in onCreate, so setDialogTitle, showDecimalMode and setupPickerById only
 * work after the dialog has been shown or created.
 */
package com.welvidex.gophar.ui.measure;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welvidex.zunyiyun.R;

public class MeasureNumberDialog extends Dialog implements View.OnClickListener{
	private Context context;

	private String initialValue;
	public int result;
	public String resultText;
	/**
	 * Once showDecimalMode sets this, nothing in the dialog resets it.
	 */
	private boolean isDecimalMode = false;

	private NumberPickerView pickerFirst, pickerSecond, pickerThird, pickerFourth;
	private TextView cancelButton, okButton, titleText, glsPointText;
	private StringValueListener listener;

	public MeasureNumberDialog(Context context) {
		super(context, R.style.numberpicker_dialog);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.measure_dialog_num_pic);

		bindViews();
		bindListeners();
	}

	private void bindViews(){
		pickerFirst = (NumberPickerView) findViewById(R.id.num_pic_01);
		pickerSecond = (NumberPickerView) findViewById(R.id.num_pic_02);
		pickerThird = (NumberPickerView) findViewById(R.id.num_pic_03);
		pickerFourth = (NumberPickerView) findViewById(R.id.num_pic_04);
		cancelButton = (TextView) findViewById(R.id.tv_cancel);
		okButton = (TextView) findViewById(R.id.tv_ok);
		titleText = (TextView) findViewById(R.id.numpic_title_tv);
		glsPointText = (TextView) findViewById(R.id.gls_point);
	}

	public void setDialogTitle(String str){
		titleText.setText(str);
	}

	private void bindListeners(){
		cancelButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
	}

	/**
	 * Hides the first two wheels and shows the decimal point. The fourth wheel then covers 0 to
	 * 20, starting at 7, and the third covers 0 to 9, starting at 0, so the default value reads
	 * 7.0.
	 */
	public void showDecimalMode(){
		pickerFirst.setVisibility(View.GONE);
		pickerSecond.setVisibility(View.GONE);
		pickerFourth.setVisibility(View.VISIBLE);
		glsPointText.setVisibility(View.VISIBLE);
		setupPicker(pickerFourth,0, 20, 7);
		setupPicker(pickerThird,0, 9, 0);
		isDecimalMode=true;
	}

	public void setupPicker(NumberPickerView picker,int min,int max,int value){
		picker.setMaxValue(max);
		picker.setMinValue(min);
		picker.setValue(value);

	}

	/**
	 * Accepts index 1, 2 or 3 only. The fourth wheel can be set up only through setupPicker or
	 * showDecimalMode.
	 */
	public void setupPickerById(int pickerIndex,int min,int max,int value){
		NumberPickerView picker = null;
		if(pickerIndex==1){
			picker = pickerFirst;
		}else if(pickerIndex == 2){
			picker = pickerSecond;
		}else if(pickerIndex == 3){
			picker = pickerThird;
		}
		picker.setMaxValue(max);
		picker.setMinValue(min);
		picker.setValue(value);
	}

	public void setInitialValue(String initialValue) {
		this.initialValue = initialValue;
	}

	public void setListener(StringValueListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.tv_cancel:
				dismiss();
				break;
			case R.id.tv_ok:
				String resultFirst = pickerFirst.getContentByCurrValue();
				String resultSecond = pickerSecond.getContentByCurrValue();
				String resultThird = pickerThird.getContentByCurrValue();
				String resultFourth = pickerFourth.getContentByCurrValue();
				if(isDecimalMode){
					// The fourth wheel gives the whole part and the third the tenths: "12" and "5"
					// give "12.5".
					resultText = resultFourth + "." + resultThird;
					setInitialValue(resultText);
					// A listener must have been set before OK is pressed, since it is called
					// without a check.
					listener.onValueSelected(resultText);
					dismiss();
				}else {
					// The three wheel contents are joined and then parsed, so "0", "9", "5"
					// becomes "095", which parses to 95. The fourth wheel is read but ignored in
					// this mode.
					result = Integer.parseInt(resultFirst+resultSecond+resultThird);
					setInitialValue(String.valueOf(result));
					listener.onValueSelected(String.valueOf(result));
					dismiss();
				}
				break;
			default:
				break;
		}
	}
}
