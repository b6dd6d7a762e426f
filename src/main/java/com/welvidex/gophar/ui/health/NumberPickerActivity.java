/*
 * Lets the user pick a number of up to three digits, with one NumberPicker per digit, preset from
 * the "number_picker_value2" extra. The "number_picker" extra selects the mode. In the
 * CODE_HEALTH_LBP mode, the hundreds wheel is hidden and only two digits count; in any other mode,
 * the three digits combine into a value from 0 to 299. OK reads the digits back from each picker's
 * inner text field and returns the number in "number_picker_value" with RESULT_OK. Cancel finishes
 * without setting a result.
 */
package com.welvidex.gophar.ui.health;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.welvidex.gophar.ui.common.BaseActivity;
import com.welvidex.zunyiyun.R;

public class NumberPickerActivity extends BaseActivity implements View.OnClickListener {

    private NumberPicker hundredsPicker;
    private NumberPicker tensPicker;
    private NumberPicker onesPicker;
    private EditText hundredsInput;
    private EditText tensInput;
    private EditText onesInput;

    /**
     * Mode from the caller, compared against BaseActivity request codes both here and in onClick.
     */
    private int pickerMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.number_picker_activity);

        pickerMode = getIntent().getIntExtra("number_picker", 0);
        int lastValue = getIntent().getIntExtra("number_picker_value2", 0);

        hundredsPicker = (NumberPicker) findViewById(R.id.numberPicker1);
        tensPicker = (NumberPicker) findViewById(R.id.numberPicker2);
        onesPicker = (NumberPicker) findViewById(R.id.numberPicker3);

        // The hundreds wheel is limited to 0-2, so three-digit values top out at 299.
        hundredsPicker.setMaxValue(2);
        hundredsPicker.setMinValue(0);

        tensPicker.setMaxValue(9);
        tensPicker.setMinValue(0);

        onesPicker.setMaxValue(9);
        onesPicker.setMinValue(0);

        // Keeps the inner text fields from taking focus, so the digits are chosen by scrolling the
        // wheels.
        hundredsPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        tensPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        onesPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        // Splits the previous value into digits; for example, 128 in the HBP mode gives 1, 2, 8,
        // and 85 in the LBP mode gives 8 and 5. Modes other than these three keep every wheel at
        // 0.
        if (pickerMode == BaseActivity.CODE_HEALTH_LBP) {
            hundredsPicker.setVisibility(View.GONE);
            tensPicker.setValue(lastValue / 10);
            onesPicker.setValue(lastValue % 10);
        } else if (pickerMode == BaseActivity.CODE_HEALTH_HBP) {
            hundredsPicker.setValue(lastValue / 100);
            tensPicker.setValue((lastValue % 100) / 10);
            onesPicker.setValue((lastValue % 100) % 10);
        } else if (pickerMode == BaseActivity.CODE_INFO_WEIGHT) {
            hundredsPicker.setValue(lastValue / 100);
            tensPicker.setValue((lastValue % 100) / 10);
            onesPicker.setValue((lastValue % 100) % 10);
        }

        // The inner text fields are needed because onClick parses their text rather than calling
        // getValue().
        hundredsInput = findEditText(hundredsPicker);
        tensInput = findEditText(tensPicker);
        onesInput = findEditText(onesPicker);

        assert hundredsInput != null && tensInput != null && onesInput != null;

        // The number input type matches the Integer.parseInt calls in onClick.
        hundredsInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        tensInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        onesInput.setInputType(InputType.TYPE_CLASS_NUMBER);

        Button btnOk = (Button) findViewById(R.id.btnOk);
        Button btnCancle = (Button) findViewById(R.id.btnCancle);

        btnOk.setOnClickListener(this);
        btnCancle.setOnClickListener(this);

    }

    /**
     * Scans the direct children of parent and returns the first one that is an EditText, or null
     * when none is.
     */
    private EditText findEditText(ViewGroup parent) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = parent.getChildAt(i);
            if (childView instanceof ViewGroup) {
                findEditText((ViewGroup) childView);
            } else if (childView instanceof EditText) {
                return (EditText) childView;
            }
        }
        return null;
    }

    /**
     * In the LBP mode, number = tens*10 + ones, so 8 and 5 give 85. Otherwise, number =
     * hundreds*100 + tens*10 + ones, so 1, 2, 8 give 128. Both branches overwrite the initial -1.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnOk:
                int hundreds = 0;
                int tens;
                int ones;
                int number = -1;
                if (pickerMode == BaseActivity.CODE_HEALTH_LBP) {
                    tens = Integer.parseInt(tensInput.getText().toString());
                    ones = Integer.parseInt(onesInput.getText().toString());
                    number = tens * 10 + ones;
                } else {
                    hundreds = Integer.parseInt(hundredsInput.getText().toString());
                    tens = Integer.parseInt(tensInput.getText().toString());
                    ones = Integer.parseInt(onesInput.getText().toString());

                    number = hundreds * 100 + tens * 10 + ones;
                }
                setResult(RESULT_OK, new Intent().putExtra("number_picker_value", number));
                finish();
                break;
            case R.id.btnCancle:
                finish();
                break;
        }
    }
}
