/*
 * Picker screen for one smoking, drinking, labour or exercise value. The intent's type, max, min
 * and value extras choose the title, any text labels and the NumberPicker range. OK turns the
 * picked index into a stored value and starts a WheelPickerSaveTask; Cancel just finishes. For
 * type 7, labels step by ten, so stored minutes and picker indexes differ.
 */
package com.welvidex.gophar.ui.health;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.welvidex.gophar.ui.common.BaseActivity;
import com.welvidex.zunyiyun.R;

import java.util.concurrent.Executors;

public class WheelPickerActivity extends BaseActivity implements View.OnClickListener {

    private int type;
    private int max;
    private int min;
    private int value;

    private TextView titleView;
    private NumberPicker numberPicker;

    /**
     * Holds the save started by OK, so a second tap does not start another and onDestroy can
     * cancel it.
     */
    AsyncTask task;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.health_wheel_picker_activity);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // Missing extras read as 0, which for type selects the first case.
        type = getIntent().getIntExtra("type", 0);
        max = getIntent().getIntExtra("max", 0);
        min = getIntent().getIntExtra("min", 0);
        value = getIntent().getIntExtra("value", 0);

        titleView = findViewById(R.id.txtTitle);
        numberPicker = findViewById(R.id.numberPicker);

        setupPicker(type, max, min);

        findViewById(R.id.btnOK).setOnClickListener(this);
        findViewById(R.id.btnCancle).setOnClickListener(this);
    }

    private void setupPicker(int type, int max, int min) {
        String title = "";
        // Types without a label array keep this empty array, so the picker shows plain numbers
        // from min to max.
        String[] values = new String[0];
        switch (type) {
            case 0: {// 吸烟年龄
                title = "选择吸烟年限";
                break;
            }
            case 1: {// 吸烟次数
                title = "选择吸烟频次(支/天)";
                break;
            }
            case 2: {// 饮酒习惯
                title = "选择饮酒习惯";
                values = new String[]{"不饮酒", "偶尔饮酒", "经常饮酒","每天饮酒"};
                break;
            }
            case 3: {// 饮酒频次
                title = "选择饮酒数量(两/次)";
                break;
            }
            case 4: {// 劳动强度
                title = "选择劳动强度";
                values = new String[]{"轻体力", "中体力", "重体力", "卧床"};
                break;
            }
            case 5: {// 运动强度
                title = "选择运动强度";
                values = new String[]{"不运动", "轻", "中", "重"};
                break;
            }
            case 6: {// 运动频次
                title = "选择运动频次(次/周)";
                break;
            }
            case 7: {// 运动时长
                title = "选择运动时长(分钟)";
                // One label per value from min to max, reading 10, 20, 30 and so on; with min 0
                // and max 5 that gives six labels, 10 to 60.
                values = new String[max - min + 1];
                for (int i = 0; i < max - min + 1; i++) {
                    values[i] = "" + ((i + 1) * 10);
                }
                break;
            }
        }
        titleView.setText(title);
        if (values.length > 0) {
            numberPicker.setDisplayedValues(values);
        }
        numberPicker.setMinValue(min);
        numberPicker.setMaxValue(max);
        // Type 7 stores minutes, so the start value becomes an index: 30 minutes gives 30 / 10 - 1
        // = 2, the third label.
        if (type == 7) {
            numberPicker.setValue(value / 10 - 1);
        } else {
            numberPicker.setValue(value);
        }
        // The picker's first child is made unfocusable so it does not take input focus when the
        // screen opens.
        numberPicker.getChildAt(0).setFocusable(false);
    }

    private AsyncTask startSave(int type, int newValue) {
        // Each save runs on a newly created cached thread pool rather than AsyncTask's default
        // serial executor.
        return new WheelPickerSaveTask(this, type, newValue)
                .executeOnExecutor(Executors.newCachedThreadPool());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnOK) {
            int newValue = numberPicker.getValue();
            if (type == 7) {
                // This undoes the mapping used by setValue: index 2 becomes (2 + 1) * 10 = 30
                // minutes.
                newValue = (newValue + 1) * 10;
            }
            // task is only reset in onDestroy, so only the first OK tap on this screen starts a
            // save.
            if (null == task)
                task = startSave(type, newValue);
        } else if (v.getId() == R.id.btnCancle) {
            this.finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling an unfinished save keeps its result from being delivered after the activity
        // is gone.
        if(task!=null){
            task.cancel(true);
            task=null;
        }
        super.onDestroy();
    }
}
