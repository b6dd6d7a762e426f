/*
 * Screen for entering an invite code, with a back listener on the title and
 * InviteCodeSubmitListener on the commit button. submitCode starts SubmitInviteCodeTask with the
 * given code on a new cached thread pool and returns it. The task field is not assigned in this
 * class.
 */
package com.welvidex.gophar.ui.mycenter;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.EditText;

import com.welvidex.gophar.ui.common.BaseActivity;
import com.welvidex.gophar.ui.common.TitleView;
import com.welvidex.zunyiyun.R;

import java.util.concurrent.Executors;

/**
 * 填写邀请码
 */
public class InviteCodeActivity extends BaseActivity {

    EditText codeInput;
    AsyncTask task;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isInitialized()) {
            return;
        }
        setContentView(R.layout.mycenter_invite_code_activity);
        TitleView titleView = (TitleView) findViewById(R.id.title_bar);
        titleView.setTitleWithLeftImage("填写邀请码", new InviteCodeBackListener(this));
        codeInput = (EditText) findViewById(R.id.edit_code);
        findViewById(R.id.btn_commit).setOnClickListener(new InviteCodeSubmitListener(this));
    }

    final AsyncTask submitCode(String code) {
        return new SubmitInviteCodeTask(this, code).executeOnExecutor(Executors.newCachedThreadPool());
    }
}
