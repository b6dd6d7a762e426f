/*
 * Profile step for sex. The checked radio button becomes a one-letter code that SexSaveTask saves
 * in the background, under a cancelable progress dialog. The title bar has no back button, only a
 * skip action that opens a confirm dialog through SexRightListener. A RESULT_OK from a screen
 * started with request code 111 is passed on and this screen closes.
 */
package com.welvidex.gophar.ui.myextra;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import com.welvidex.gophar.ui.common.BaseActivity;
import com.welvidex.gophar.ui.common.TitleView;
import com.welvidex.model.UserProfile;
import com.welvidex.widget.ProgressDialog.MyProgress;
import com.welvidex.zunyiyun.R;

import java.util.concurrent.Executors;

/**
 * 完善资料：性别
 */
public class SexActivity extends BaseActivity implements View.OnClickListener {

    UserProfile profile;
    MyProgress progress;
    AsyncTask saveTask;
    private RadioGroup sexGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isInitialized()) {
            return;
        }
        setContentView(R.layout.myextra_sex_activity);
        TitleView titleView = (TitleView) findViewById(R.id.title_bar);
        titleView.setTitleNoBackWithRightText("性别", "跳过", new SexRightListener(this));
        sexGroup = (RadioGroup) findViewById(R.id.radio_group);
        findViewById(R.id.btn_next).setOnClickListener(this);
        profile = getLoginInfo().getUserInfo() != null ? getLoginInfo().getUserInfo() : new UserProfile();
    }

    @Override
    public void onClick(View v) {
        // Any choice other than the male button becomes "W", including no button checked, where
        // the id is -1.
        String sex = sexGroup.getCheckedRadioButtonId() == R.id.radioMale ? "M" : "W";
        // Taps while a save is already running are ignored.
        if (saveTask == null) {
            progress = new MyProgress(this, new SexCancelListener(this));
            progress.showDialog("保存中");
            saveTask = new SexSaveTask(this, sex).executeOnExecutor(Executors.newCachedThreadPool());
        }
    }

    /**
     * Each dialog button gets its own listener that holds this activity.
     */
    final void showSkipDialog() {
        new AlertDialog.Builder(this).setMessage("确定跳过完善资料吗？")
                .setPositiveButton("确定", new SexConfirmListener(this))
                .setNegativeButton("取消", new SexDismissListener(this)).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK for request code 111 closes this screen and passes the result to its
        // caller.
        if (requestCode == 111 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
