/*
 * Profile step for weight, built like the height step. A digits-only value from the input field is
 * saved by WeightSaveTask in the background, under a cancelable progress dialog. Skipping asks for
 * confirmation first. This screen handles no activity results.
 */
package com.welvidex.gophar.ui.myextra;

import android.app.AlertDialog;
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
 * 完善资料：体重
 */
public class WeightActivity extends BaseActivity {

    UserProfile profile;
    MyProgress progress;
    /**
     * Non-null while a save runs; submitWeight checks it before starting another.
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
        titleView.setTitleWithTexts("体重(kg)", "跳过", new WeightBackListener(this), new WeightRightListener(this));
        TextView input = (TextView) findViewById(R.id.edit_value);
        findViewById(R.id.btn_next).setOnClickListener(new WeightInputClickListener(this, input));
        profile = getLoginInfo().getUserInfo() != null ? getLoginInfo().getUserInfo() : new UserProfile();
    }

    final void submitWeight(String weight) {
        // Empty or non-digit input such as "65.5" shows the prompt and sends nothing.
        if (TextUtils.isEmpty(weight) || !TextUtils.isDigitsOnly(weight)) {
            toastShortInfo("请输入体重");
        } else if (saveTask == null) {
            progress = new MyProgress(this, new WeightCancelListener(this));
            progress.showDialog("保存中");
            saveTask = new WeightSaveTask(this, weight).executeOnExecutor(Executors.newCachedThreadPool());
        }
    }

    final void showSkipDialog() {
        new AlertDialog.Builder(this).setMessage("确定跳过完善资料吗？")
                .setPositiveButton("确定", new WeightConfirmListener(this))
                .setNegativeButton("取消", new WeightDismissListener(this)).show();
    }
}
