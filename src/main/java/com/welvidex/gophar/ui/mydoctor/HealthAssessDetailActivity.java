/*
 * Shows one health-assessment report. onCreate reads the report id from the intent, binds the text
 * views and starts the first load through onBtnClick, the same entry that LoadView's retry button
 * uses. LoadReportTask fetches the report off the main thread and, on success, writes title, user
 * line, result, detail and unit line into the views. The task field keeps one load at a time and
 * lets onDestroy cancel it.
 */
package com.welvidex.gophar.ui.mydoctor;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.TextView;

import com.welvidex.model.AssessmentReport;
import com.welvidex.gophar.ui.common.BaseActivity;
import com.welvidex.gophar.ui.common.TitleView;
import com.welvidex.widget.LoadView;
import com.welvidex.zunyiyun.R;

import java.util.concurrent.Executors;

/**
 * 健康评估详情
 */
public class HealthAssessDetailActivity extends BaseActivity implements TitleView.OnLeftClickListener, LoadView.OnBtnClickListener {
    private long assessId;
    private LoadView loadView;
    private TextView titleText, userText, resultText, detailText, unitText;
    /**
     * Non-null while a report load runs; checked so retry taps do not start parallel loads.
     */
    private AsyncTask task;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.health_assess_detail_activity);
        // origin_id comes as a string extra and must be a decimal number; a missing or non-numeric
        // value makes parseLong throw and onCreate fail.
        assessId = Long.parseLong(getIntent().getStringExtra("origin_id"));
        ((TitleView) findViewById(R.id.title_bar)).setTitleWithLeftImage("健康评估", this);
        loadView = (LoadView) findViewById(R.id.loadView);
        titleText = (TextView) findViewById(R.id.txtTitle);
        userText = (TextView) findViewById(R.id.txtUserName);
        resultText = (TextView) findViewById(R.id.txtResult);
        detailText = (TextView) findViewById(R.id.txtDetail);
        unitText = (TextView) findViewById(R.id.txtUnit);
        loadView.addOnBtnClickListener(this);
        // The first load reuses the retry entry so the task guard applies to it too.
        onBtnClick();
    }

    @Override
    public void onBtnClick() {
        // If a load is already running the tap is ignored.
        if (task == null)
            task = new LoadReportTask().executeOnExecutor(Executors.newCachedThreadPool());
    }

    @Override
    public void onClick() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Cancelling with interrupt and clearing the field stops a load that outlives the screen.
        super.onDestroy();
        if (task != null) {
            task.cancel(true);
            task = null;
        }
    }

    class LoadReportTask extends AsyncTask<Void, Void, AssessmentReport> {
        Exception error;

        @Override
        protected void onPreExecute() {
            loadView.startLoad();
        }

        @Override
        protected AssessmentReport doInBackground(Void... params) {
            try {
                return getAppClient().getHealthAssessDetail(assessId);
            } catch (Exception e) {
                error = e;
                return null;
            }
        }

        @Override
        protected void onPostExecute(AssessmentReport report) {
            // Cleared first so a retry can start after either outcome.
            task = null;
            if (error != null) {
                // On failure the views keep their old text and the load view shows the exception
                // message with its retry button.
                loadView.setError(error.getMessage());
                return;
            }
            loadView.completeLoad();
            titleText.setText(report.getReportTitle());
            // Name, sex text and age are joined with two spaces, e.g. name, sex text and 45 become
            // one line with two-space gaps.
            userText.setText(report.getUserName() + "  " + report.getSexText() + "  " + report.getAge());
            // Result and detail each show their title on one line and content on the next.
            resultText.setText(report.getResultTitle() + "\n" + report.getResultContent());
            detailText.setText(report.getDetailTitle() + "\n" + report.getDetailContent());
            unitText.setText(report.getAssessmentUnit() + "  " + report.getFullName() + "  " + report.getFormattedDate());
        }
    }
}
