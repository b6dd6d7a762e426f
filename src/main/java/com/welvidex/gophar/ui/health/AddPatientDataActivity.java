/*
 * Form for entering one set of health readings: systolic and diastolic pressure, pulse, blood
 * sugar, height and weight, plus whether the reading was taken fasting or after a meal. Tapping
 * each value opens an AlertDialog holding a NumberPicker with its own range and default, and the
 * dialog's OK button is handled by a separate confirm listener. A process-wide ClickThrottle
 * ignores any tap within 500 ms of the last accepted one, across all six values. The title bar's
 * save listener is connected here. newSaveTask refreshes mealState before starting the submit
 * task, and onDestroy cancels task.
 */
package com.welvidex.gophar.ui.health;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.TextView;

import com.welvidex.gophar.ui.common.BaseActivity;
import com.welvidex.gophar.ui.common.TitleView;
import com.welvidex.zunyiyun.R;

import java.util.concurrent.Executors;

public class AddPatientDataActivity extends BaseActivity {
    private RadioButton aftermealRadio;
    private NumberPicker bloodIntPicker;
    private NumberPicker bloodPointPicker;
    TextView bloodText;
    int systolic;
    double bloodSugar;
    /**
     * These hold the text fields inside the two blood-sugar pickers and are reassigned each time
     * that dialog opens. They can be null if no such field is found.
     */
    EditText bloodSugarIntEdit;
    EditText bloodSugarDecimalEdit;
    int diastolic;
    NumberPicker diastolicPicker;
    private RadioButton emptystomachRadio;
    int height;
    NumberPicker heightPicker;
    TextView heightText;
    TextView highPressureText;
    TextView lowPressureText;
    /**
     * 1 when the after-meal radio is checked, otherwise 0. It is recomputed by updateMealState.
     */
    int mealState;
    NumberPicker pulsePicker;
    int pulseRate;
    TextView pulseText;
    AsyncTask task;
    private TitleView titleBar;
    NumberPicker topPicker;
    int weight;
    NumberPicker weightPicker;
    TextView weightText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.health_add_health_patient_data);
        this.highPressureText = ((TextView) findViewById(R.id.txtBph));
        this.lowPressureText = ((TextView) findViewById(R.id.txtBpl));
        this.pulseText = ((TextView) findViewById(R.id.txtPr));
        this.bloodText = ((TextView) findViewById(R.id.txtBlood));
        this.heightText = ((TextView) findViewById(R.id.txtHeight));
        this.weightText = ((TextView) findViewById(R.id.txtWeight));
        this.emptystomachRadio = ((RadioButton) findViewById(R.id.emptystomach));
        this.aftermealRadio = ((RadioButton) findViewById(R.id.aftermeal));
        this.titleBar = ((TitleView) findViewById(R.id.title_bar));
        this.titleBar.setTitleWithTexts("添加测量数据", "保存", new AddPatientDataBackListener(this), new AddPatientDataSaveListener(this));
        this.highPressureText.setOnClickListener(new SystolicClickListener());
        this.lowPressureText.setOnClickListener(new DiastolicClickListener());
        this.pulseText.setOnClickListener(new PulseClickListener());
        this.bloodText.setOnClickListener(new BloodSugarClickListener());
        this.heightText.setOnClickListener(new HeightClickListener());
        this.weightText.setOnClickListener(new WeightClickListener());
    }

    private void showBloodSugarDialog() {
        // One inflated layout holds two pickers: whole units from 1 to 20, starting at 7, and one
        // decimal digit from 0 to 9, starting at 0. The dialog therefore opens at 7.0.
        LinearLayout temper = (LinearLayout) getLayoutInflater().inflate(R.layout.patient_data_number_picker, null);
        AlertDialog.Builder bloodPressureDiastolic = new AlertDialog.Builder(this);
        bloodPressureDiastolic.setTitle("血糖(bpm)");
        bloodPressureDiastolic.setView(temper);

        this.bloodIntPicker = ((NumberPicker) temper.findViewById(R.id.first_num));
        // Makes the picker's first child unable to take focus. The same step is repeated for every
        // picker on this screen.
        this.bloodIntPicker.getChildAt(0).setFocusable(false);
        this.bloodPointPicker = ((NumberPicker) temper.findViewById(R.id.second_num));
        this.bloodPointPicker.getChildAt(0).setFocusable(false);
        this.bloodIntPicker.setMinValue(1);
        this.bloodIntPicker.setMaxValue(20);
        // With wrapping off, the whole-unit wheel stops at 1 and 20. The decimal wheel keeps
        // NumberPicker's default wrapping.
        this.bloodIntPicker.setWrapSelectorWheel(false);
        this.bloodIntPicker.setValue(7);

        this.bloodPointPicker.setMaxValue(9);
        this.bloodPointPicker.setMinValue(0);
        this.bloodPointPicker.setValue(0);
        this.bloodSugarIntEdit = findEditText(this.bloodIntPicker);
        this.bloodSugarDecimalEdit = findEditText(this.bloodPointPicker);

        bloodPressureDiastolic.setPositiveButton("确定", new AddPatientDataInputListener(this));
        bloodPressureDiastolic.setNegativeButton("取消", null);
        bloodPressureDiastolic.show();
    }

    /**
     * Checks the picker's children in order and returns the first direct child that is an
     * EditText, or null if there is none.
     */
    private EditText findEditText(ViewGroup numberPicker) {
        int size = numberPicker.getChildCount();
        for (int i = 0; i < size; ++i) {
            View childAt = numberPicker.getChildAt(i);
            if (childAt instanceof ViewGroup) {
                findEditText((ViewGroup) childAt);
            } else if (childAt instanceof EditText) {
                return (EditText) childAt;
            }
        }
        return null;
    }

    /**
     * mealState is refreshed here so the task sees the radio selection as it is at save time, not
     * as it was when a dialog was opened.
     */
    final AsyncTask newSaveTask() {
        updateMealState();
        return new AddPatientDataSubmitTask(this).executeOnExecutor(Executors.newCachedThreadPool(),new Void[0]);
    }

    /**
     * Resets to 0 on every call, so neither radio checked, or only the fasting radio checked,
     * gives 0. Only a checked after-meal radio gives 1.
     */
    private void updateMealState() {
        this.mealState = 0;
        if (this.emptystomachRadio.isChecked()) {
        }
        if (this.aftermealRadio.isChecked())
            this.mealState = 1;
    }

    @Override
    protected void onDestroy() {
        // The save task is cancelled and cleared before the base class tears the activity down.
        if (task != null) {
            task.cancel(true);
            task = null;
        }
        super.onDestroy();
    }

    /**
     * lastClickTime is static, so one timestamp is shared by every listener on this screen and by
     * any other user of this class in the process. The first call always passes, because the gap
     * from 0 is huge. A rejected tap does not move the timestamp. For example, with a tap accepted
     * at 1000 ms, a tap at 1300 returns true and is ignored, and a tap at 1600 returns false and
     * becomes the new reference.
     */
    public static class ClickThrottle {
        private static long lastClickTime = 0L;

        public static boolean isFastClick() {
            long time = System.currentTimeMillis();
            if (time - lastClickTime < 500L) {
                return true;
            }
            lastClickTime = time;
            return false;
        }
    }

    class HeightClickListener implements View.OnClickListener {
        /**
         * Exposes the outer activity to code holding this listener, such as the
         * ThirdValueConfirmListener it is passed to. The other picker listeners keep the same
         * field for the same reason.
         */
        final AddPatientDataActivity activity = AddPatientDataActivity.this;

        private HeightClickListener() {
        }

        @Override
        public void onClick(View v) {
            if (!ClickThrottle.isFastClick()) {
                // A fresh picker is built on every tap because a view that already belongs to an
                // earlier dialog cannot be attached to a new one. The field always points at the
                // picker in the latest dialog.
                AddPatientDataActivity.this.heightPicker = new NumberPicker(AddPatientDataActivity.this);
                AddPatientDataActivity.this.heightPicker.getChildAt(0).setFocusable(false);
                AddPatientDataActivity.this.heightPicker.setMinValue(30);
                AddPatientDataActivity.this.heightPicker.setMaxValue(220);
                AddPatientDataActivity.this.heightPicker.setWrapSelectorWheel(false);
                // Height ranges from 30 to 220 cm and starts at 170.
                AddPatientDataActivity.this.heightPicker.setValue(170);

                new AlertDialog.Builder(AddPatientDataActivity.this).setTitle("身高(cm)").setView(AddPatientDataActivity.this.heightPicker).setPositiveButton("确定", new ThirdValueConfirmListener(this)).setNegativeButton("取消", null).create().show();
            }
        }
    }

    private class BloodSugarClickListener implements View.OnClickListener {
        private BloodSugarClickListener() {
        }

        @Override
        public void onClick(View v) {
            if (!ClickThrottle.isFastClick()) {
                // Opening the dialog also captures the current meal selection into mealState.
                // newSaveTask captures it again before saving.
                AddPatientDataActivity.this.showBloodSugarDialog();
                AddPatientDataActivity.this.updateMealState();
            }
        }
    }

    class PulseClickListener implements View.OnClickListener {
        final AddPatientDataActivity activity = AddPatientDataActivity.this;

        private PulseClickListener() {
        }

        @Override
        public void onClick(View v) {
            if (!ClickThrottle.isFastClick()) {
                AddPatientDataActivity.this.pulsePicker = new NumberPicker(AddPatientDataActivity.this);
                AddPatientDataActivity.this.pulsePicker.getChildAt(0).setFocusable(false);
                AddPatientDataActivity.this.pulsePicker.setMinValue(20);
                AddPatientDataActivity.this.pulsePicker.setMaxValue(200);
                AddPatientDataActivity.this.pulsePicker.setWrapSelectorWheel(false);
                // Pulse ranges from 20 to 200 and starts at 70. Its confirm listener is the fourth
                // of the series.
                AddPatientDataActivity.this.pulsePicker.setValue(70);

                new AlertDialog.Builder(AddPatientDataActivity.this).setTitle("脉率(bpm)").setView(AddPatientDataActivity.this.pulsePicker).setPositiveButton("确定", new FourthValueConfirmListener(this)).setNegativeButton("取消", null).create().show();
            }
        }
    }

    class DiastolicClickListener implements View.OnClickListener {
        final AddPatientDataActivity activity = AddPatientDataActivity.this;

        private DiastolicClickListener() {
        }

        @Override
        public void onClick(View v) {
            if (!ClickThrottle.isFastClick()) {
                AddPatientDataActivity.this.diastolicPicker = new NumberPicker(AddPatientDataActivity.this);
                AddPatientDataActivity.this.diastolicPicker.getChildAt(0).setFocusable(false);
                AddPatientDataActivity.this.diastolicPicker.setMinValue(20);
                AddPatientDataActivity.this.diastolicPicker.setMaxValue(300);
                AddPatientDataActivity.this.diastolicPicker.setWrapSelectorWheel(false);
                // Diastolic pressure shares the 20 to 300 range with systolic pressure but starts
                // at 80.
                AddPatientDataActivity.this.diastolicPicker.setValue(80);

                new AlertDialog.Builder(AddPatientDataActivity.this).setTitle("低压/舒张压(mmHg)").setView(AddPatientDataActivity.this.diastolicPicker).setPositiveButton("确定", new SecondValueConfirmListener(this)).setNegativeButton("取消", null).create().show();
            }
        }
    }

    class SystolicClickListener implements View.OnClickListener {
        final AddPatientDataActivity activity = AddPatientDataActivity.this;

        private SystolicClickListener() {
        }

        @Override
        public void onClick(View v) {
            if (!ClickThrottle.isFastClick()) {
                AddPatientDataActivity.this.topPicker = new NumberPicker(AddPatientDataActivity.this);
                AddPatientDataActivity.this.topPicker.getChildAt(0).setFocusable(false);
                AddPatientDataActivity.this.topPicker.setMinValue(20);
                AddPatientDataActivity.this.topPicker.setMaxValue(300);
                AddPatientDataActivity.this.topPicker.setWrapSelectorWheel(false);
                // Systolic pressure ranges from 20 to 300 and starts at 120.
                // FirstValueConfirmListener receives this listener.
                AddPatientDataActivity.this.topPicker.setValue(120);

                new AlertDialog.Builder(AddPatientDataActivity.this).setTitle("高压/收缩压(mmHg)").setView(AddPatientDataActivity.this.topPicker).setPositiveButton("确定", new FirstValueConfirmListener(this)).setNegativeButton("取消", null).create().show();
            }
        }
    }

    class WeightClickListener implements View.OnClickListener {
        final AddPatientDataActivity activity = AddPatientDataActivity.this;

        private WeightClickListener() {
        }

        @Override
        public void onClick(View v) {
            if (!ClickThrottle.isFastClick()) {
                AddPatientDataActivity.this.weightPicker = new NumberPicker(AddPatientDataActivity.this);
                AddPatientDataActivity.this.weightPicker.getChildAt(0).setFocusable(false);
                AddPatientDataActivity.this.weightPicker.setMinValue(1);
                AddPatientDataActivity.this.weightPicker.setMaxValue(150);
                AddPatientDataActivity.this.weightPicker.setWrapSelectorWheel(false);
                // Weight ranges from 1 to 150 kg and starts at 60. FifthValueConfirmListener
                // handles OK.
                AddPatientDataActivity.this.weightPicker.setValue(60);

                new AlertDialog.Builder(AddPatientDataActivity.this).setTitle("体重(kg)").setView(AddPatientDataActivity.this.weightPicker).setPositiveButton("确定", new FifthValueConfirmListener(this)).setNegativeButton("取消", null).create().show();
            }
        }
    }
}
