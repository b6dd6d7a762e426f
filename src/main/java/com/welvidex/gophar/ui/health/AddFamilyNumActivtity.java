/*
 * Collects a display name and mobile number for one family contact and records them in the
 * AlarmSettings object passed in through the intent. onCreate reads that object and connects the
 * title bar's back and submit icons to their listeners. The fields are checked by validateInput.
 * fillKinship puts the pair into the lowest empty of five name/phone slots. clearKinship empties
 * the highest filled slot. startSubmitTask runs at most one save task per activity, and onDestroy
 * cancels it.
 */
package com.welvidex.gophar.ui.health;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.welvidex.gophar.ui.common.BaseActivity;
import com.welvidex.gophar.ui.common.TitleView;
import com.welvidex.model.AlarmSettings;
import com.welvidex.widget.ProgressDialog.MyProgress;
import com.welvidex.zunyiyun.R;

import java.util.concurrent.Executors;

public class AddFamilyNumActivtity extends BaseActivity {
    AlarmSettings kinshipInfo;
    EditText nameEdit;
    EditText phoneEdit;
    MyProgress progress;
    AsyncTask submitTask;
    private TitleView titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.health_add_family_num_activity);
        // fillKinship and clearKinship dereference this object without a null check, so the
        // launching intent must supply a serializable AlarmSettings under this key.
        kinshipInfo = (AlarmSettings) getIntent().getSerializableExtra("kinshipInfo");
        titleBar = (TitleView) findViewById(R.id.title_bar);
        nameEdit = (EditText) findViewById(R.id.edit_name);
        phoneEdit = (EditText) findViewById(R.id.edit_phone);
        titleBar.setTitleWithImages("添加亲情号", R.drawable.icon_txt_add, new AddFamilyNumBackListener(this), new FamilyNumSubmitListener(this));
    }

    /**
     * The name is checked first, and only the first failing field gets an error. The name passes
     * if its trimmed length is 2 to 20. The phone is not trimmed and must match in full: a 1, then
     * a digit from 3 to 9, then nine more digits, 11 in all. For example, 13812345678 passes,
     * while 12812345678 fails on its second digit and " 13812345678" fails on its leading space.
     */
    final boolean validateInput(String name, String phone) {
        boolean isValidate = false;
        if (name.trim().length() < 2 || name.trim().length() > 20) {
            nameEdit.setError("称呼为2~20个任意字符组成");
        } else {
            if (!phone.matches("[1][3456789]\\d{9}")) {
                phoneEdit.setError("请输入正确的11位手机号码");
            } else {
                isValidate = true;
            }
        }
        return isValidate;
    }

    /**
     * A call does nothing while submitTask still holds a task. In the code shown the field is
     * reset only in onDestroy.
     */
    final void startSubmitTask() {
        if (this.submitTask == null) {
            this.submitTask = newSubmitTask();
        }
    }

    private AsyncTask newSubmitTask() {
        // Each task gets its own cached thread pool, so it runs concurrently instead of waiting on
        // AsyncTask's default serial executor. The returned value is the task itself, kept for
        // cancellation.
        return new AddFamilyNumSaveTask(this).executeOnExecutor(Executors.newCachedThreadPool(), new Void[0]);
    }

    /**
     * A slot counts as free when its nickname is null or empty, and the phone is written into the
     * same slot as the name. For example, if slots 1 and 3 are filled, the new pair goes into slot
     * 2. If all five are filled, nothing changes.
     */
    final void fillKinship(String name, String phone) {
        if (TextUtils.isEmpty(kinshipInfo.getNickName1())) {
            kinshipInfo.setNickName1(name);
            kinshipInfo.setPhone1(phone);
        } else if (TextUtils.isEmpty(kinshipInfo.getNickName2())) {
            kinshipInfo.setNickName2(name);
            kinshipInfo.setPhone2(phone);
        } else if (TextUtils.isEmpty(kinshipInfo.getNickName3())) {
            kinshipInfo.setNickName3(name);
            kinshipInfo.setPhone3(phone);
        } else if (TextUtils.isEmpty(kinshipInfo.getNickName4())) {
            kinshipInfo.setNickName4(name);
            kinshipInfo.setPhone4(phone);
        } else if (TextUtils.isEmpty(kinshipInfo.getNickName5())) {
            kinshipInfo.setNickName5(name);
            kinshipInfo.setPhone5(phone);
        }

    }

    /**
     * Works from slot 5 down and nulls the name and phone of the first slot with a non-empty
     * nickname. If only slots 1 and 2 are filled, slot 2 is cleared. If none are filled, nothing
     * changes.
     */
    final void clearKinship() {
        if (!TextUtils.isEmpty(kinshipInfo.getNickName5())) {
            kinshipInfo.setNickName5(null);
            kinshipInfo.setPhone5(null);
        } else if (!TextUtils.isEmpty(kinshipInfo.getNickName4())) {
            kinshipInfo.setNickName4(null);
            kinshipInfo.setPhone4(null);
        } else if (!TextUtils.isEmpty(kinshipInfo.getNickName3())) {
            kinshipInfo.setNickName3(null);
            kinshipInfo.setPhone3(null);
        } else if (!TextUtils.isEmpty(kinshipInfo.getNickName2())) {
            kinshipInfo.setNickName2(null);
            kinshipInfo.setPhone2((String) null);
        } else if (!TextUtils.isEmpty(kinshipInfo.getNickName1())) {
            kinshipInfo.setNickName1(null);
            kinshipInfo.setPhone1((String) null);
        }
    }

    /**
     * Each call creates a new dialog and replaces the reference held in progress.
     */
    final void showProgress() {
        progress = new MyProgress(this, new AddFamilyNumCancelListener(this));
        progress.showDialog("处理中");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cancel(true) also interrupts the worker thread if it is running. Clearing the field
        // drops the reference to the finished activity's task.
        if (this.submitTask != null) {
            this.submitTask.cancel(true);
            this.submitTask = null;
        }
    }
}
