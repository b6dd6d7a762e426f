/*
 * Lets the user pick an age from 0 to 100 and returns it to the caller. Both the starting value
 * and the result use the "number_picker_value" extra, so a caller reads back the same key it sent.
 */
package com.welvidex.gophar.ui.textchat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;

import com.welvidex.gophar.ui.common.BaseActivity;
import com.welvidex.zunyiyun.R;

public class AgeSelectActivity extends BaseActivity {
    private NumberPicker numberPicker;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.consult_by_text_age_select_activity);
        numberPicker = (NumberPicker) findViewById(R.id.numberPicker);
        numberPicker.setMaxValue(100);
        numberPicker.setMinValue(0);
        // Blocking descendant focus keeps the picker's inner text field from taking focus, so the
        // value changes only by scrolling.
        numberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        // With no extra, the picker starts at 0.
        int value = getIntent().getIntExtra("number_picker_value", 0);
        numberPicker.setValue(value);


    }


    public void onComfirmClick(View v) {
        int value = numberPicker.getValue();
        setResult(RESULT_OK, new Intent().putExtra("number_picker_value", value));
        finish();
    }


}
