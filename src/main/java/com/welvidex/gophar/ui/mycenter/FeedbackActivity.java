/*
 * Form for sending feedback: an advice field plus a contact field prefilled with the logged-in
 * account. The title's right listener leads to submit, which rejects blank advice. Otherwise it
 * shows a cancellable dialog and starts FeedbackSubmitTask with screen size, density, advice and
 * contact. A non-null submitTask blocks a second send. The my-feedback text opens
 * FeedBackListActivity.
 */
package com.welvidex.gophar.ui.mycenter;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;

import com.welvidex.gophar.ui.common.BaseActivity;
import com.welvidex.gophar.ui.common.TitleView;
import com.welvidex.widget.ProgressDialog.MyProgress;
import com.welvidex.zunyiyun.R;

import java.util.concurrent.Executors;

/**
 * 意见反馈
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

    private EditText adviceInput, contactInput;
    AsyncTask submitTask;
    MyProgress progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isInitialized()) {
            return;
        }
        setContentView(R.layout.mycenter_feedback_activity);
        TitleView titleView = (TitleView) findViewById(R.id.title_bar);
        titleView.setTitleWithTexts("意见反馈", "提交", new FeedbackBackListener(this), new FeedbackRightClickListener(this));
        adviceInput = (EditText) findViewById(R.id.edit_advice);
        contactInput = (EditText) findViewById(R.id.edit_contact);
        contactInput.setOnEditorActionListener(new FeedbackEditorActionListener(this));
        contactInput.setText(getLoginInfo().getAccount());
        // It is the only view given this listener, so onClick does not check the id.
        findViewById(R.id.txt_my_feedback).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        startActivity(new Intent(this, FeedBackListActivity.class));
    }

    final void hideSoftInput() {
        // The advice field's window token is used to close the soft keyboard.
        HideSoftInput(adviceInput.getWindowToken());
    }

    final void submit() {
        String advice = adviceInput.getText().toString().trim();
        if (advice.isEmpty()) {
            toastShortInfo("请输入反馈内容");
        } else if (submitTask == null) {
            // Screen size is sent as "width*height", e.g. "1080*1920", and density as its dpi
            // number, e.g. "480".
            DisplayMetrics dm = getResources().getDisplayMetrics();
            progressDialog = new MyProgress(this, new FeedbackCancelListener(this));
            progressDialog.showDialog("提交中");
            submitTask = new FeedbackSubmitTask(this, dm.widthPixels + "*" + dm.heightPixels, dm.densityDpi + "",
                    advice, contactInput.getText().toString().trim()).executeOnExecutor(Executors.newCachedThreadPool());
        }
    }
}
