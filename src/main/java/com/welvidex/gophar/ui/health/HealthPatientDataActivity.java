/*
 * Shows the details of one health measurement, whose id comes from the "health_measure" intent
 * extra, and offers a button that opens a consultation about it. onCreate binds the views, hides
 * the doctor suggestion block, sets the title bar and starts a PatientDataLoadTask with this
 * activity and the id. onDestroy cancels that task. showMeasureData and showDoctorInfo take a
 * MeasureReport and copy its measure values and doctor card into text views that onCreate must
 * already have bound. Measure values equal to the string "0" are displayed as "--".
 */
package com.welvidex.gophar.ui.health;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvidex.model.Doctor;
import com.welvidex.model.MeasureData;
import com.welvidex.model.MeasureReport;
import com.welvidex.gophar.ui.common.BaseActivity;
import com.welvidex.gophar.ui.common.TitleView;
import com.welvidex.gophar.ui.consult.ConsultDoctorActivity;
import com.welvidex.zunyiyun.R;

import java.util.concurrent.Executors;

public class HealthPatientDataActivity extends BaseActivity {

    private TextView bphText;
    private TextView bplText;
    private TextView prText;
    private TextView dataTypeText;
    private TextView bloodText;
    private TextView heightText;
    private TextView weightText;
    /**
     * Id read from the launching intent, or 0 when the extra is absent; it is passed to the load
     * task and to the consultation screen.
     */
    private long measureId;
    private TitleView titleBar;
    private TextView doctorNameText;
    private TextView doctorDeptText;
    private TextView doctorTitleText;
    private TextView suggestionText;
    private TextView consultTimeText;
    private Button consultButton;
    /**
     * Handle of the running load, kept so that onDestroy can cancel it; the null check in onCreate
     * starts at most one load for each instance.
     */
    AsyncTask loadTask;
    LinearLayout doctorSuggestionLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.health_input_measure_data_activity);

        measureId = getIntent().getLongExtra("health_measure", 0L);
        bphText = (TextView)findViewById(R.id.txtBph);
        bplText = (TextView) findViewById(R.id.txtBpl);
        prText = (TextView)findViewById(R.id.txtPr);
        dataTypeText = (TextView)findViewById(R.id.radiobtn_data);
        bloodText = (TextView) findViewById(R.id.txtBlood);
        heightText = (TextView)findViewById(R.id.txtHeight);
        weightText = (TextView)findViewById(R.id.txtWeight);
        titleBar = (TitleView) findViewById(R.id.title_bar);
        consultButton = ((Button)findViewById(R.id.btnConsult));
        doctorSuggestionLayout = (LinearLayout) findViewById(R.id.docSuggestionLL);

        consultButton.setOnClickListener(new ConsultClickListener());

        // Must run before showDoctorInfo, which writes into the views bound here.
        initDoctorViews();
        // The doctor suggestion block starts hidden; showDoctorInfo fills its texts but does not
        // change its visibility.
        doctorSuggestionLayout.setVisibility(View.GONE);

        titleBar.setTitleWithLeftImage("测量数据详情", new PatientDataBackListener(this));

        if (loadTask == null) {
            loadTask = loadMeasureData(measureId);
        }
    }

    private AsyncTask loadMeasureData(long id) {
        // Each call runs the task on a new cached thread pool rather than AsyncTask's shared
        // serial executor, so this load is not queued behind other AsyncTasks; the returned task
        // becomes the cancel handle.
        return new PatientDataLoadTask(this,id).executeOnExecutor(Executors.newCachedThreadPool());
    }

    private class ConsultClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(HealthPatientDataActivity.this, ConsultDoctorActivity.class);
            // Sends origin type 10 and the measure id as a string to ConsultDoctorActivity;
            // concatenating with an empty string turns 42 into "42".
            intent.putExtra("origin_type", 10);
            intent.putExtra("origin_id", "" + measureId);
            startActivity(intent);
        }
    }

    void showMeasureData(MeasureReport report) {
        MeasureData measureData = report.getMeasure();
        // "0" stands for no reading, so it is shown as "--"; for example a bph of "0" shows "--"
        // and "128" shows as "128". The same rule is used for every value below.
        bphText.setText(measureData.getBph().equals("0")?"--":measureData.getBph());     // high blood pressure value
        bplText.setText(measureData.getBpl().equals("0")?"--":measureData.getBpl());     // low blood pressure value
        prText.setText(measureData.getPr().equals("0")?"--":measureData.getPr());      // pr
        // The timing label depends on the measure type, and for type 0 also on whether the blood
        // value is "0".
        dataTypeText.setText(formatMeasureTime(measureData.getMeasureType(), measureData.getBlood()));       // the measure time
        bloodText.setText(measureData.getBlood().equals("0")?"--":measureData.getBlood());        // blood
        heightText.setText(measureData.getHeight().equals("0")?"--":measureData.getHeight());       // height
        weightText.setText(measureData.getWeight().equals("0")?"--":measureData.getWeight());       // weight
    }

    private void initDoctorViews() {
        doctorNameText = (TextView) findViewById(R.id.txtDoctorName);
        doctorDeptText = (TextView) findViewById(R.id.txtDoctorDmpt);
        doctorTitleText = (TextView) findViewById(R.id.txtDoctorTitle);
        suggestionText = (TextView) findViewById(R.id.txtSuggestion);
        consultTimeText = (TextView) findViewById(R.id.txtConsultTime);
    }

    /**
     * Copies the doctor's name, department and title, plus the report's time and suggestion, into
     * the views bound by initDoctorViews.
     */
    final void showDoctorInfo(MeasureReport report) {
        Doctor doctor = report.getDoctorCard();
        doctorNameText.setText(doctor.getName());
        doctorDeptText.setText(doctor.getDepartment());
        doctorTitleText.setText(doctor.getJobTitle());
        consultTimeText.setText(report.getTime());
        suggestionText.setText(report.getSuggest());
    }

    @Override
    protected void onDestroy() {
        if (loadTask != null) {
            // Cancelling with true interrupts the background load if it is running. Clearing the
            // handle then drops the activity's reference to the task.
            loadTask.cancel(true);
            loadTask = null;
        }
        super.onDestroy();
    }

    /**
     * Maps a measure type code to a meal-timing label. Types 1 to 8 each map to one fixed label.
     * Type 0 also depends on the blood value, and any type outside 0 to 8 leaves the result null.
     */
    private String formatMeasureTime(int measureType, String blood_time){
        String strMeasureTime = null;
        switch (measureType){

            case 0:
                // Example: type 0 with blood "5.6" gives the fasting label, while type 0 with
                // blood "0" gives "--".
                if (blood_time.equals("0")) {
                    strMeasureTime = "--";
                } else {
                    strMeasureTime = "空腹";
                }
                break;

            case 1:
                strMeasureTime = "餐后";
                break;

            case 2:
                strMeasureTime = "早餐前";
                break;

            case 3:
                strMeasureTime = "早餐后";
                break;

            case 4:
                strMeasureTime = "午餐前";
                break;

            case 5:
                strMeasureTime = "午餐后";
                break;

            case 6:
                strMeasureTime = "晚餐前";
                break;

            case 7:
                strMeasureTime = "晚餐后";
                break;

            case 8:
                strMeasureTime = "睡前";
                break;
        }
        return strMeasureTime;
    }
}
