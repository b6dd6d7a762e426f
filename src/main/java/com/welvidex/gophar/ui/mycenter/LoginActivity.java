/*
 * Login screen. onCreate pre-fills the account and password boxes from the private "accountInfo"
 * preferences, then one click handler routes login, register and forgot-password taps. login
 * checks the input and, if no login is running, shows a cancellable progress dialog and starts the
 * login task. Register and password reset open RegistAndResetPwdActivity with different type
 * values. Any RESULT_OK from those screens is passed back to this screen's caller.
 */
package com.welvidex.gophar.ui.mycenter;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.welvidex.gophar.ui.common.BaseActivity;
import com.welvidex.gophar.ui.common.TitleView;
import com.welvidex.widget.ProgressDialog.MyProgress;
import com.welvidex.zunyiyun.R;

import java.util.concurrent.Executors;

/**
 * 用户登录
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, TitleView.OnLeftClickListener {

    private EditText accountInput, passwordInput;
    /**
     * account and password hold the trimmed values from the last login attempt.
     */
    String account, password, tempAccount;
    MyProgress progress;
    /**
     * Non-null while a login is in flight; login() checks it so repeated taps do not start a
     * second request.
     */
    AsyncTask loginTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the base activity is not initialized, onCreate stops before the layout is set, so
        // the view fields stay null.
        if (!isInitialized()) {
            return;
        }
        setContentView(R.layout.mycenter_login_activity);
        TitleView titleView = (TitleView) findViewById(R.id.title_bar);
        titleView.setTitleWithLeftImage("用户登录", this);
        accountInput = (EditText) findViewById(R.id.et_account);
        passwordInput = (EditText) findViewById(R.id.et_password);
        SharedPreferences preferences = getSharedPreferences("accountInfo", MODE_PRIVATE);
        // A saved account wins; without one the box falls back to the account from getLoginInfo().
        accountInput.setText(preferences.getString("account", getLoginInfo().getAccount()));
        // The password box is empty when none was saved.
        passwordInput.setText(preferences.getString("password", ""));
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.txt_register).setOnClickListener(this);
        findViewById(R.id.txt_forget_password).setOnClickListener(this);
    }

    @Override
    public void onClick() {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                login();
                break;
            case R.id.txt_register:
                // The same request code and type value (11111) mark the register flow; 22222 marks
                // password reset.
                startActivityForResult(new Intent(this, RegistAndResetPwdActivity.class).putExtra("type", 11111), 11111);
                break;
            case R.id.txt_forget_password:
                startActivityForResult(new Intent(this, RegistAndResetPwdActivity.class).putExtra("type", 22222), 22222);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked, so RESULT_OK from either flow ends the login screen with
        // RESULT_OK.
        if (resultCode == RESULT_OK) {
            // 注册或重置密码后已登录
            setResult(RESULT_OK);
            finish();
        }
    }

    private void login() {
        account = accountInput.getText().toString().trim();
        password = passwordInput.getText().toString().trim();
        // Both fields are checked after trim, so input of only spaces counts as empty and only
        // shows a toast.
        if (account.isEmpty() || password.isEmpty()) {
            toastShortInfo("请输入完整的登录数据");
        } else if (loginTask == null) {
            // The progress dialog gets LoginCancelListener, so cancelling the dialog goes through
            // that listener.
            progress = new MyProgress(this, new LoginCancelListener(this));
            progress.showDialog("登录中");
            loginTask = new LoginTask(this).executeOnExecutor(Executors.newCachedThreadPool());
        }
    }
}
