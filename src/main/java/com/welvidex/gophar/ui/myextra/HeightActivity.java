/*
 * Profile step for height. A digits-only value typed into the input field is saved by
 * HeightSaveTask in the background, under a cancelable progress dialog. Skipping goes through a
 * confirm dialog. The back, skip and next actions are wired to separate listener classes that call
 * back into submitHeight and showSkipDialog. A RESULT_OK from a screen started for result with
 * request code 333 is passed up and this screen closes.
 */
package com.welvidex.gophar.ui.myextra;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.welvidex.gophar.ui.common.BaseActivity;
import com.welvidex.gophar.ui.common.TitleView;
import com.welvidex.model.UserProfile;
import com.welvidex.widget.ProgressDialog.MyProgress;
import com.welvidex.zunyiyun.R;

import java.util.concurrent.Executors;

/**
 * 完善资料：身高
 */
public class HeightActivity extends BaseActivity {

    UserProfile profile;
    MyProgress progress;
    /**
     * Non-null while a save runs, which makes submitHeight ignore repeated taps.
     */
    AsyncTask saveTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isInitialized()) {
            return;
        }
        setContentView(R.layout.myextra_input_activity);
        TitleView titleView = (TitleView) findViewById(R.id.title_bar);
        titleView.setTitleWithTexts("身高(cm)", "跳过", new HeightBackListener(this), new HeightRightListener(this));
        TextView input = (TextView) findViewById(R.id.edit_value);
        findViewById(R.id.btn_next).setOnClickListener(new HeightInputClickListener(this, input));
        profile = getLoginInfo().getUserInfo() != null ? getLoginInfo().getUserInfo() : new UserProfile();
    }

    final void submitHeight(String height) {
        // Only non-empty, digits-only input is sent. "170" passes; "170.5" or "-1" show the prompt
        // instead.
        if (TextUtils.isEmpty(height) || !TextUtils.isDigitsOnly(height)) {
            toastShortInfo("请输入身高");
        } else if (saveTask == null) {
            // A cancel of the progress dialog is handled by HeightCancelListener, which is given
            // this activity.
            progress = new MyProgress(this, new HeightCancelListener(this));
            progress.showDialog("保存中");
            saveTask = new HeightSaveTask(this, height).executeOnExecutor(Executors.newCachedThreadPool());
        }
    }

    final void showSkipDialog() {
        new AlertDialog.Builder(this).setMessage("确定跳过完善资料吗？")
                .setPositiveButton("确定", new HeightConfirmListener(this))
                .setNegativeButton("取消", new HeightDismissListener(this)).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK for request code 333 closes this screen and passes the result to its
        // caller.
        if (requestCode == 333 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
