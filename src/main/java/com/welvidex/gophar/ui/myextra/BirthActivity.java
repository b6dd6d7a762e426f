/*
 * Profile step for the birth date. The chosen date is sent to the server by a background task,
 * then written into the locally stored login profile, and then HeightActivity is started for a
 * result. The title bar's right button skips the step after a confirm dialog and marks the profile
 * as complete. A RESULT_OK coming back from the next screen is passed up and this screen closes,
 * so the chain ends together. A non-null saveTask blocks a second save while one is running.
 */
package com.welvidex.gophar.ui.myextra;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;

import com.welvidex.gophar.ui.common.BaseActivity;
import com.welvidex.gophar.ui.common.TitleView;
import com.welvidex.model.UserProfile;
import com.welvidex.widget.ProgressDialog.MyProgress;
import com.welvidex.zunyiyun.R;

import java.util.concurrent.Executors;

/**
 * 完善资料：出生日期
 */
public class BirthActivity extends BaseActivity implements View.OnClickListener, TitleView.OnLeftClickListener,
        TitleView.OnRightClickListener, DialogInterface.OnClickListener {

    /**
     * The profile held in the login info, or a fresh one when none is stored. The birthday is
     * written into it only after the server accepts the save.
     */
    UserProfile profile;
    MyProgress progress;
    /**
     * Non-null while a save runs; cleared in onPostExecute.
     */
    AsyncTask saveTask;
    private DatePicker datePicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isInitialized()) {
            return;
        }
        setContentView(R.layout.myextra_birth_activity);
        TitleView titleView = (TitleView) findViewById(R.id.title_bar);
        titleView.setTitleWithTexts("出生日期", "跳过", this, this);
        datePicker = (DatePicker) findViewById(R.id.date_picker);
        // The picker starts at 1 January 1980; months are zero-based, so 0 is January.
        datePicker.updateDate(1980, 0, 1);
        findViewById(R.id.btn_next).setOnClickListener(this);
        profile = getLoginInfo().getUserInfo() != null ? getLoginInfo().getUserInfo() : new UserProfile();
    }

    @Override
    public void onClick() {
        finish();
    }

    @Override
    public void onRightClick(View v) {
        // The positive button calls back into onClick(DialogInterface, int) below; the negative
        // button only closes the dialog.
        new AlertDialog.Builder(this).setMessage("确定跳过完善资料吗？")
                .setPositiveButton("确定", this).setNegativeButton("取消", null).show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Skipping counts as completing the profile. The flag is saved to prefs, and RESULT_OK
        // lets the caller close as well.
        getLoginInfo().setHasCompleteInfo(true);
        getLoginInfo().savePrefs();
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onClick(View v) {
        // DatePicker months are zero-based, hence the +1. Year 1980, month 0, day 5 becomes
        // "1980-01-05".
        String birthday = String.format("%d-%02d-%02d", datePicker.getYear(), datePicker.getMonth() + 1,
                datePicker.getDayOfMonth());
        // Taps while a save is already running are ignored.
        if (saveTask == null) {
            progress = new MyProgress(this, null);
            progress.showDialog("保存中");
            saveTask = new BirthSaveTask(birthday).executeOnExecutor(Executors.newCachedThreadPool());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 222 is the request code used when HeightActivity is started below. Only a RESULT_OK for
        // it closes this screen and passes the result up.
        if (requestCode == 222 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    class BirthSaveTask extends AsyncTask<Void, Void, Void> {
        final String birthday;
        Exception error;

        BirthSaveTask(String birthday) {
            this.birthday = birthday;
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // The failure is kept in error so onPostExecute can report it on the UI thread.
                getAppClient().submitUserInfo(2, birthday);
            } catch (Exception e) {
                error = e;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Clearing saveTask lets the next button start another save after a failure.
            saveTask = null;
            progress.dismiss();
            if (error == null) {
                // The local profile and prefs change only after the server call succeeded.
                profile.setBirthday(birthday);
                getLoginInfo().setUserInfo(profile);
                getLoginInfo().savePrefs();
                startActivityForResult(new Intent(BirthActivity.this, HeightActivity.class), 222);
            } else {
                toastShortInfo(error.getMessage());
            }
        }
    }
}
