/*
 * Shows the details of one signed family doctor and links to the health plan, recommendation and
 * change-doctor screens. onCreate reads signId from the intent and starts LoadSignTask through
 * onBtnClick, which also serves as the LoadView retry action. The loaded SignInfo is kept in sign
 * and fills the name, title, hospital and profile views. The change button passes sign to
 * DoctorListActivity, and a RESULT_OK from that screen reloads the details. The task field keeps
 * one load at a time and is cancelled in onDestroy.
 */
package com.welvidex.gophar.ui.mydoctor;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welvidex.model.SignInfo;
import com.welvidex.gophar.ui.common.BaseActivity;
import com.welvidex.gophar.ui.common.TitleView;
import com.welvidex.widget.LoadView;
import com.welvidex.zunyiyun.R;

import java.util.concurrent.Executors;

/**
 * 已签约家庭医生详情
 */
public class MyDoctorDetailActivity extends BaseActivity implements View.OnClickListener, TitleView.OnLeftClickListener, LoadView.OnBtnClickListener {
    private long signId;
    /**
     * Details from the last successful load; null until then, which keeps the change button
     * inactive.
     */
    private SignInfo sign;
    private LoadView loadView;
    private TextView nameText, titleText, hospitalText, profileText;
    /**
     * Non-null while a detail load runs.
     */
    private AsyncTask task;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mydoctor_detail_activity);
        // A missing signId extra gives 0, and that 0 is passed to the detail request unchanged.
        signId = getIntent().getLongExtra("signId", 0);
        ((TitleView) findViewById(R.id.title_bar)).setTitleWithLeftImage("我的家庭医生", this);
        loadView = (LoadView) findViewById(R.id.loadView);
        nameText = (TextView) findViewById(R.id.txtDoctorName);
        titleText = (TextView) findViewById(R.id.txtDoctorTitle);
        hospitalText = (TextView) findViewById(R.id.txtHospital);
        profileText = (TextView) findViewById(R.id.txtDoctorProfile);
        findViewById(R.id.btnPlan).setOnClickListener(this);
        findViewById(R.id.btnRecommend).setOnClickListener(this);
        findViewById(R.id.btnChange).setOnClickListener(this);
        loadView.addOnBtnClickListener(this);
        // The first load goes through onBtnClick so it shares the one-load-at-a-time guard.
        onBtnClick();
    }

    @Override
    public void onBtnClick() {
        // A tap while a load is running is ignored.
        if (task == null)
            task = new LoadSignTask().executeOnExecutor(Executors.newCachedThreadPool());
    }

    @Override
    public void onClick() {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnPlan:
                startActivity(new Intent(this, HealthAssessActivity.class));
                break;
            case R.id.btnRecommend:
                startActivity(new Intent(this, DoctorRecommendActivity.class));
                break;
            case R.id.btnChange:
                // Changing needs the loaded details, so taps before the first successful load do
                // nothing.
                if (sign != null)
                    startActivityForResult(new Intent(this, DoctorListActivity.class).putExtra("type", 2)
                            .putExtra("signId", signId).putExtra("PRIVATE_DOCTOR_DETAIL", sign), 222);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful change the details are fetched again so the screen shows the new
        // doctor.
        if (requestCode == 222 && resultCode == RESULT_OK)
            onBtnClick();
    }

    @Override
    protected void onDestroy() {
        // Cancels a running load so its result is not applied after the screen is gone.
        super.onDestroy();
        if (task != null) {
            task.cancel(true);
            task = null;
        }
    }

    class LoadSignTask extends AsyncTask<Void, Void, SignInfo> {
        Exception error;

        @Override
        protected void onPreExecute() {
            loadView.startLoad();
        }

        @Override
        protected SignInfo doInBackground(Void... params) {
            try {
                return getAppClient().getPrivateDoctorOrderDetail(signId);
            } catch (Exception e) {
                error = e;
                return null;
            }
        }

        @Override
        protected void onPostExecute(SignInfo info) {
            // Cleared first so retry or reload can start after either outcome.
            task = null;
            if (error != null) {
                // On failure sign keeps its earlier value, so a change can still start with the
                // previous details.
                loadView.setError(error.getMessage());
                return;
            }
            loadView.completeLoad();
            // sign is stored before the views are filled; the change button uses it.
            sign = info;
            nameText.setText(info.getFullName());
            // Department and title share one line with two spaces between them.
            titleText.setText(info.getDpmtName() + "  " + info.getTitle());
            hospitalText.setText(info.getHospName());
            profileText.setText(info.getProfile());
        }
    }
}
