/*
 * Shows the status of an electronic prescription whose id arrives as an intent extra. A logged-in
 * user sees a processing state, and a PrescriptionSubmitTask is started once with that id.
 * Otherwise a login prompt is shown, and tapping its button opens LoginActivity. The login result
 * in onActivityResult either switches the screen to the done state and starts the same task, or
 * restores the login prompt.
 */
package com.welvidex.gophar.ui.health;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welvidex.gophar.ui.common.BaseActivity;
import com.welvidex.gophar.ui.mycenter.LoginActivity;
import com.welvidex.zunyiyun.R;

import java.util.concurrent.Executors;

public class PrescriptionResultActivity extends BaseActivity implements View.OnClickListener {
    private TextView finishText;
    private String prescriptionId;
    /**
     * A non-null value blocks a second task from starting; it is set once and not cleared in this
     * class.
     */
    AsyncTask queryTask;
    TextView okText, statusText;
    ImageView statusImage;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.health_prescription_result_activity);
        finishText = (TextView) findViewById(R.id.txt_finish);
        okText = (TextView) findViewById(R.id.txt_ok);
        statusText = (TextView) findViewById(R.id.txt_status);
        statusImage = (ImageView)findViewById(com.welvidex.cordova.R.id.image);
        progressBar = (ProgressBar)findViewById(R.id.progress_bar);

        finishText.setOnClickListener(this);
        okText.setOnClickListener(this);
        // The extra must hold a decimal number: Long.valueOf throws on null or non-numeric text
        // when the task is started.
        prescriptionId = getIntent().getStringExtra("electronic_prescription");

        if(!isUserLogin()){
            okText.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            okText.setText("登录");
            statusText.setText("亲,您还没有登录哟\n请登录后查看处方");
            statusImage.setImageResource(R.drawable.prescription_not_login);
        } else {
            statusText.setText("处理中...");
            progressBar.setVisibility(View.VISIBLE);
            okText.setVisibility(View.GONE);
            statusImage.setImageResource(R.drawable.prescription_dealing);
            // Starts the task only if none was started before.
            if (queryTask == null) {
                queryTask = startQuery(Long.valueOf(prescriptionId));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any successful result counts as a finished login, because requestCode is not checked.
        if (resultCode == RESULT_OK) {
            okText.setVisibility(View.GONE);
            // The button stays hidden, but its label is switched away from the login text.
            okText.setText("确定");

            statusText.setText("请在药店客户端查看结果");
            statusImage.setImageResource(R.drawable.prescription_done);
            if (queryTask == null) {
                queryTask = startQuery(Long.valueOf(prescriptionId));
            }
        } else {
            okText.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            okText.setText("登录");

            statusText.setText("亲, 您还没有登录哟\n请登录后查看处方");
            statusImage.setImageResource(R.drawable.prescription_not_login);
        }
    }

    private AsyncTask startQuery(long eleId) {
        // A new cached thread pool is created for each query.
        return new PrescriptionSubmitTask(this, eleId).executeOnExecutor(
                Executors.newCachedThreadPool(), new Void[]{});
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_finish:
                this.finish();
                break;
            case R.id.txt_ok:
                // The same button either starts a login or closes the screen, depending on the
                // login state at the time of the tap. Request code 1111 returns through
                // onActivityResult.
                if(!isUserLogin()){
                    startActivityForResult(new Intent(this, LoginActivity.class), 1111);
                } else {
                    this.finish();
                }
                break;
        }
    }
}
