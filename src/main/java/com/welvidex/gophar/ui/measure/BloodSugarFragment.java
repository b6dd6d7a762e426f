/*
 * Collects one manual blood sugar reading: a value picked in a number dialog and one of seven
 * meal-time options, then saves them in the background. Tapping the value row opens a
 * MeasureNumberDialog, whose listener writes the chosen value into bloodSugarValue and resultText.
 * Tapping a meal option sets mealType and recolours the seven options so only the tapped one looks
 * selected. The activity's save button calls saveBloodSugar, which starts a SaveBloodSugarTask
 * only when none is stored; that task reads mealType and bloodSugarValue, resets them and the
 * options, and calls back into showResultDialog.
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

/**
 * 血糖录入fragment
 */
public class BloodSugarFragment extends BaseFragment implements View.OnClickListener {
    private LinearLayout sugarLine; // 点击后出现血糖的弹框
    /**
     * Written by BloodSugarValueListener with the dialog's value and set to empty text by
     * SaveBloodSugarTask after every save.
     */
    TextView resultText; // 点击血糖line后弹框span的结果
    /**
     * Title for the number dialog; showUnitDialog always sets this value as the title.
     */
    private static String bloodSugarLabel = "血糖（mmol/L）";

    /**
     * The seven meal-time options, kept package-visible because SaveBloodSugarTask deselects and
     * recolours all of them after each save.
     */
    TextView beforeBreakfastView, afterBreakfastView, beforeLunchView, afterLunchView, beforeDinnerView, afterDinnerView,
            beforeSleepView;
    /**
     * Reading parsed from the dialog's string; 0 means nothing was chosen, which SaveClickListener
     * treats as incomplete input.
     */
    public double bloodSugarValue;
    /**
     * Meal-time code sent with the reading: 2 before breakfast, 3 after breakfast, 4 before lunch,
     * 5 after lunch, 6 before dinner, 7 after dinner, 8 before sleep; 0 means none chosen and
     * blocks saving.
     */
    public int mealType = 0;
    /**
     * Created on the first tap of the value row and reused after that, so the listener is attached
     * only once.
     */
    private MeasureNumberDialog unitDialog;
    /**
     * The save task in progress, or null when idle; saveBloodSugar starts a new one only while
     * this is null, and onDestroy cancels it.
     */
    AsyncTask saveTask;
    /**
     * Captured in onAttach; used as the context of the result dialog and by the save task to show
     * toasts.
     */
    ManualAddDataActivity activity;
    /**
     * A single listener instance handed to the dialog, which writes the chosen value back into
     * this fragment.
     */
    StringValueListener unitListener = new BloodSugarValueListener(this);

    /**
     * True from the save task's onPreExecute until its onSaved; SaveClickListener reads it to
     * ignore save taps while a save is in flight.
     */
    public boolean saving = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast means this fragment can only be hosted by a ManualAddDataActivity; any other
        // host throws ClassCastException here.
        this.activity = (ManualAddDataActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout parameters from the XML are not
        // resolved against the container.
        View view = inflater.inflate(R.layout.blood_sugar_fragment, null);
        resultText = (TextView) view.findViewById(R.id.tv_result_blood_sugar);
        sugarLine = (LinearLayout) view.findViewById(R.id.ll_blood_sugar_line);
        beforeBreakfastView = (TextView) view.findViewById(R.id.tv_before_breakfast);
        beforeLunchView = (TextView) view.findViewById(R.id.tv_before_launch);
        beforeDinnerView = (TextView) view.findViewById(R.id.tv_before_dinner);
        beforeSleepView = (TextView) view.findViewById(R.id.tv_before_sleep);
        afterBreakfastView = (TextView) view.findViewById(R.id.tv_after_breakfast);
        afterLunchView = (TextView) view.findViewById(R.id.tv_after_launch);
        afterDinnerView = (TextView) view.findViewById(R.id.tv_after_dinner);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Attaching the listeners here relies on onCreateView having already filled these view
        // fields.
        sugarLine.setOnClickListener(this);
        beforeBreakfastView.setOnClickListener(this);
        beforeLunchView.setOnClickListener(this);
        beforeDinnerView.setOnClickListener(this);
        beforeSleepView.setOnClickListener(this);
        afterBreakfastView.setOnClickListener(this);
        afterLunchView.setOnClickListener(this);
        afterDinnerView.setOnClickListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        // The meal options behave as a single-choice group: each case sets mealType, marks only
        // the tapped view selected with the selected colour, and resets the other six to
        // unselected with the normal colour.
        switch (v.getId()) {
            // A tap on the value row toggles the number dialog.
            case R.id.ll_blood_sugar_line:
                showUnitDialog(bloodSugarLabel);
                break;
            case R.id.tv_before_breakfast:
                mealType = 2;
                beforeBreakfastView.setSelected(true);
                setSelectedColor(beforeBreakfastView);
                beforeDinnerView.setSelected(false);
                setNormalColor(beforeDinnerView);
                beforeLunchView.setSelected(false);
                setNormalColor(beforeLunchView);
                beforeSleepView.setSelected(false);
                setNormalColor(beforeSleepView);
                afterBreakfastView.setSelected(false);
                setNormalColor(afterBreakfastView);
                afterLunchView.setSelected(false);
                setNormalColor(afterLunchView);
                afterDinnerView.setSelected(false);
                setNormalColor(afterDinnerView);
                break;
            case R.id.tv_before_launch:
                mealType = 4;
                beforeBreakfastView.setSelected(false);
                setNormalColor(beforeBreakfastView);
                beforeLunchView.setSelected(true);
                setSelectedColor(beforeLunchView);
                beforeDinnerView.setSelected(false);
                setNormalColor(beforeDinnerView);
                beforeSleepView.setSelected(false);
                setNormalColor(beforeSleepView);
                afterBreakfastView.setSelected(false);
                setNormalColor(afterBreakfastView);
                afterLunchView.setSelected(false);
                setNormalColor(afterDinnerView);
                afterDinnerView.setSelected(false);
                setNormalColor(afterLunchView);
                break;
            case R.id.tv_before_dinner:
                mealType = 6;
                beforeBreakfastView.setSelected(false);
                setNormalColor(beforeBreakfastView);
                beforeLunchView.setSelected(false);
                setNormalColor(beforeLunchView);
                beforeDinnerView.setSelected(true);
                setSelectedColor(beforeDinnerView);
                beforeSleepView.setSelected(false);
                setNormalColor(beforeSleepView);
                afterBreakfastView.setSelected(false);
                setNormalColor(afterBreakfastView);
                afterLunchView.setSelected(false);
                setNormalColor(afterLunchView);
                afterDinnerView.setSelected(false);
                setNormalColor(afterDinnerView);
                break;
            // From here on each case sets all selection states first and then all colours; the end
            // state matches the interleaved order of the cases above.
            case R.id.tv_before_sleep:
                mealType = 8;
                beforeBreakfastView.setSelected(false);
                beforeLunchView.setSelected(false);
                beforeDinnerView.setSelected(false);
                beforeSleepView.setSelected(true);
                afterBreakfastView.setSelected(false);
                afterLunchView.setSelected(false);
                afterDinnerView.setSelected(false);
                setNormalColor(beforeBreakfastView);
                setNormalColor(beforeLunchView);
                setNormalColor(beforeDinnerView);
                setSelectedColor(beforeSleepView);
                setNormalColor(afterBreakfastView);
                setNormalColor(afterLunchView);
                setNormalColor(afterDinnerView);
                break;
            case R.id.tv_after_breakfast:
                mealType = 3;
                beforeBreakfastView.setSelected(false);
                beforeLunchView.setSelected(false);
                beforeDinnerView.setSelected(false);
                beforeSleepView.setSelected(false);
                afterBreakfastView.setSelected(true);
                afterLunchView.setSelected(false);
                afterDinnerView.setSelected(false);
                setNormalColor(beforeBreakfastView);
                setNormalColor(beforeLunchView);
                setNormalColor(beforeDinnerView);
                setNormalColor(beforeSleepView);
                setSelectedColor(afterBreakfastView);
                setNormalColor(afterLunchView);
                setNormalColor(afterDinnerView);
                break;
            case R.id.tv_after_launch:
                mealType = 5;
                beforeBreakfastView.setSelected(false);
                beforeLunchView.setSelected(false);
                beforeDinnerView.setSelected(false);
                beforeSleepView.setSelected(false);
                afterBreakfastView.setSelected(false);
                afterLunchView.setSelected(true);
                afterDinnerView.setSelected(false);
                setNormalColor(beforeBreakfastView);
                setNormalColor(beforeLunchView);
                setNormalColor(beforeDinnerView);
                setNormalColor(beforeSleepView);
                setNormalColor(afterBreakfastView);
                setSelectedColor(afterLunchView);
                setNormalColor(afterDinnerView);
                break;
            case R.id.tv_after_dinner:
                mealType = 7;
                beforeBreakfastView.setSelected(false);
                beforeLunchView.setSelected(false);
                beforeDinnerView.setSelected(false);
                beforeSleepView.setSelected(false);
                afterBreakfastView.setSelected(false);
                afterLunchView.setSelected(false);
                afterDinnerView.setSelected(true);
                setNormalColor(beforeBreakfastView);
                setNormalColor(beforeLunchView);
                setNormalColor(beforeDinnerView);
                setNormalColor(beforeSleepView);
                setNormalColor(afterBreakfastView);
                setNormalColor(afterLunchView);
                setSelectedColor(afterDinnerView);
                break;

            // Any other view id is ignored.
            default:
                break;
        }
    }

    /**
     * Normal option text colour, read from the qrcode module's resources through getActivity(), so
     * it needs the fragment to be attached; package-visible because SaveBloodSugarTask uses it to
     * reset the options.
     */
    void setNormalColor(TextView text) {
        text.setTextColor(getActivity().getResources().getColor(com.welvidex.qrcode.R.color.blue_03));
    }

    /**
     * Colour for the single selected meal option.
     */
    private void setSelectedColor(TextView text) {
        text.setTextColor(getActivity().getResources().getColor(com.welvidex.qrcode.R.color.white_01));
    }

    /**
     * Creates the dialog once and then toggles it: a tap while it is showing dismisses it;
     * otherwise it is shown, closable by back or an outside touch, with the fixed title and
     * decimal input.
     */
    private void showUnitDialog(String label) {
        if (unitDialog == null) {
            unitDialog = new MeasureNumberDialog(getActivity());
            unitDialog.setListener(unitListener);
        }
        if (unitDialog.isShowing()) {
            unitDialog.dismiss();
        } else {
            unitDialog.setCancelable(true);
            unitDialog.setCanceledOnTouchOutside(true);
            unitDialog.show();
            unitDialog.setDialogTitle(bloodSugarLabel);
            unitDialog.showDecimalMode();
        }
    }


    /**
     * 开启保存血糖任务
     */
    public AsyncTask startSaveTask() {
        // Each call creates its own cached thread pool for the task and passes an empty Void
        // array, which lets SaveBloodSugarTask cast its params back to Void[].
        return new SaveBloodSugarTask(this)
                .executeOnExecutor(Executors.newCachedThreadPool(), new Void[0]);
    }

    /**
     * 执行保存数据的操作
     */
    public void saveBloodSugar() {
        // Repeated calls while a task is stored start nothing new; the field is cleared by the
        // task's onSaved or by onDestroy.
        if (this.saveTask == null) {
            this.saveTask = this.startSaveTask();
        }
    }

    /**
     * 展示保存结果的dialog
     */
    void showResultDialog(Integer score) {
        // Built with the activity captured in onAttach and the score returned by the save; an
        // outside touch does not dismiss it.
        MeasureResultDialog dialog = new MeasureResultDialog(activity,
                R.style.measure_dialog, score);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public void onDestroy() {
        // After cancel, AsyncTask runs onCancelled instead of onPostExecute, so onSaved never
        // touches this fragment's views after destruction.
        if (this.saveTask != null) {
            this.saveTask.cancel(true);
            this.saveTask = null;
        }
        super.onDestroy();
    }
}
