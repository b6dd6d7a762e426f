/*
 * Second step of a password reset: the user enters the SMS code for a phone number passed in the
 * intent, a new password and its confirmation. Submitting checks the three fields in order,
 * focuses the first one that fails, and otherwise runs a submit task behind a cancellable progress
 * dialog. The resend button stays disabled during a 60-second countdown started in onCreate; once
 * enabled, it starts a send-code task behind its own dialog. The task fields act as guards: while
 * one is non-null, a repeat tap starts nothing until that field is cleared.
 */
package com.welvidex.gophar.ui.mycenter;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.welvidex.gophar.ui.common.BaseActivity;
import com.welvidex.gophar.ui.common.TitleView;
import com.welvidex.zunyiyun.R;

import java.util.concurrent.Executors;
import java.util.regex.Pattern;

public class ResetPasswordCheckCodeActivity extends BaseActivity implements OnClickListener,
		OnEditorActionListener {
	private EditText phoneCodeInput;
	private EditText passwordInput;
	private EditText confirmPasswordInput;
	/**
	 * Package-visible, like the task fields, the resend button and the timer, so other classes in
	 * this package can read and reset them.
	 */
	ProgressDialog progressDialog;
	private String phoneNum;
	private String loginId;
	private String phoneCode;
	private String password;
	private String confirmPassword;

	/**
	 * Non-null while a code request is pending; onClick checks it to avoid duplicate requests.
	 */
	AsyncTask<Void, Void, Void> sendCodeTask;
	private TextView hintText;
	AsyncTask<Void, Void, Void> resetTask;
	Button resendButton;
	private TitleView titleBar;
	private Button submitButton;

	ResendCountDownTimer countDownTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reset_password_check_code_activity);

		titleBar = (TitleView) findViewById(R.id.title_bar);
		titleBar.setTitleWithLeftImage("重置密码",
				new ResetPasswordCheckCodeBackListener(this));
		phoneNum = getIntent().getStringExtra("phoneNum");
		loginId = getLoginInfo().getAccount();
		submitButton = (Button) findViewById(R.id.btnRet);
		phoneCodeInput = (EditText) findViewById(R.id.phoneIcode);
		passwordInput = (EditText) findViewById(R.id.password);
		confirmPasswordInput = (EditText) findViewById(R.id.confirmPassword);
		hintText = (TextView) findViewById(R.id.textview);
		resendButton = (Button) findViewById(R.id.resend);

		hintText.setVisibility(View.VISIBLE);
		resendButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		confirmPasswordInput.setOnEditorActionListener(this);
		// 60 000 ms in total with a tick every 1 000 ms; onTick relabels the button each second
		// and onFinish re-enables it.
		this.countDownTimer = new ResendCountDownTimer(60 * 1000, 1000);
		hintText.setText("请输入" + phoneNum + "收到的短信验证码");
		// The button stays disabled until the timer's onFinish enables it.
		resendButton.setEnabled(false);
		countDownTimer.start();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		switch (item.getItemId()) {
		// The action bar's up button closes the screen; every other item falls through to the
		// superclass.
		case android.R.id.home:
			finish();
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Only the Done action on the confirm field submits; returning false for other actions
		// leaves them to the default handling.
		if (EditorInfo.IME_ACTION_DONE == actionId) {
			submitReset();
			return true;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.resend) {
			// A new request starts only when no send task is pending, and the dialog is shown
			// before the task begins.
			if (sendCodeTask == null) {
				showSendCodeProgress();
				sendCodeTask = requestCheckCode(phoneNum);
			}
		} else if (v.getId() == R.id.btnReturn) {
			finish();
		} else if (v.getId() == R.id.btnRet) {
			submitReset();
		}
	}

	private void submitReset() {
		// All three values are trimmed, so leading and trailing spaces never count toward the
		// length checks.
		phoneCode = phoneCodeInput.getText().toString().trim();
		password = passwordInput.getText().toString().trim();
		confirmPassword = confirmPasswordInput.getText().toString().trim();
		// The checks run in order code, password, confirmation; only the first failure shows its
		// error and takes focus.
		if (!validateCheckCode(phoneCode)) {
			phoneCodeInput.requestFocus();
		} else if (!validatePassword(password)) {
			phoneCodeInput.clearFocus();
			passwordInput.requestFocus();
		} else if (!validateConfirmPassword(confirmPassword)) {
			passwordInput.clearFocus();
			confirmPasswordInput.requestFocus();
		} else {
			// Guards against a double submission while a reset is pending.
			if (resetTask == null) {
				showResetProgress();
				resetTask = resetPassword(phoneNum, phoneCode, password);
			}
		}
	}

	private AsyncTask<Void, Void, Void> requestCheckCode(String phoneNum) {
		// Each call creates a new cached thread pool instead of using AsyncTask's default serial
		// executor.
		return new ResetPasswordSendCodeTask(this, phoneNum)
				.executeOnExecutor(Executors.newCachedThreadPool());
	}

	private AsyncTask resetPassword(String mobilePhone, String phoneCode,
			String password2) {
		return new ResetPasswordSubmitTask(this, mobilePhone, phoneCode, password2)
				.executeOnExecutor(Executors.newCachedThreadPool());
	}

	/**
	 * Rejects empty input first, then the wrong length, then non-digits: "12345" fails on length,
	 * while "12a456" passes the length test and fails the digit pattern.
	 */
	public Boolean validateCheckCode(String phoneCode) {
		if (TextUtils.isEmpty(phoneCode)) {
			Spanned textMsg = Html.fromHtml("<font color='white'>验证码不能为空</font>");
			phoneCodeInput.setError(textMsg);
			return false;
		}
		if (phoneCode.length() != 6) {
			Spanned textMsg = Html.fromHtml("<font color='white'>请输入6位验证码</font>");
			phoneCodeInput.setError(textMsg);
			return false;
		}

		if (!phoneCode.matches("[0-9]{6}")) {
			Spanned textMsg = Html.fromHtml("<font color='white'>请输入6位数字验证码</font>");
			phoneCodeInput.setError(textMsg);
			return false;
		}

		return true;
	}

	/**
	 * Accepts 6 to 16 ASCII letters or digits: "abc12" is too short, and "abc_1234" has a valid
	 * length but fails the pattern.
	 */
	public Boolean validatePassword(String password) {
		// The pattern is compiled anew on each call.
		Pattern letterNumber = Pattern.compile("^[A-Za-z0-9]+$");
		if (TextUtils.isEmpty(password)) {
			Spanned textMsg = Html.fromHtml("<font color='white'>密码不能为空</font>");
			passwordInput.setError(textMsg);
			return false;
		} else if (password.length() < 6 || password.length() > 16) {
			Spanned textMsg = Html.fromHtml("<font color='white'>密码长度为6~16位</font>");
			passwordInput.setError(textMsg);
			return false;
		} else if (!letterNumber.matcher(password).matches()) {
			Spanned textMsg = Html.fromHtml("<font color='white'>密码只能是数字和字母</font>");
			passwordInput.setError(textMsg);
			return false;
		}

		return true;
	}


	private boolean validateConfirmPassword(String confirmPassword) {
		if (TextUtils.isEmpty(confirmPassword)) {
			Spanned textMsg = Html.fromHtml("<font color='white'>请再次输入密码</font>");
			confirmPasswordInput.setError(textMsg);
			return false;
		} else if (!confirmPassword.equals(password)) {
			Spanned textMsg = Html.fromHtml("<font color='white'>两次密码输入不正确，请重新输入</font>");
			confirmPasswordInput.setError(textMsg);
			passwordInput.setText("");
			confirmPasswordInput.setText("");
			return false;
		}

		return true;
	}

	private void showResetProgress() {
		LayoutInflater inflater = getLayoutInflater();
		View view = inflater.inflate(R.layout.common_custom_progress_dialog,
				null);
		((TextView) view.findViewById(com.welvidex.share.R.id.message)).setText("重置密码中,请稍后");
		// A fresh dialog replaces the reference each time; the back key can cancel it, but
		// touching outside cannot.
		progressDialog = new ProgressDialog(this);
		progressDialog
				.setOnCancelListener(new ResetPasswordCheckCodeSendCancelListener(
						this));
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.show();
		// The custom layout is set after show(), so it replaces the window content once the dialog
		// has built its own.
		progressDialog.getWindow().setContentView(view);
	}

	private void showSendCodeProgress() {
		LayoutInflater inflater = getLayoutInflater();
		View view = inflater.inflate(R.layout.common_custom_progress_dialog,
				null);
		((TextView) view.findViewById(com.welvidex.share.R.id.message)).setText("获取验证码中,请稍后");
		progressDialog = new ProgressDialog(this);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog
				.setOnCancelListener(new ResetPasswordCheckCodeCancelListener(
						this));
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.show();
		progressDialog.getWindow().setContentView(view);
	}

	/**
	 * An inner class, so its callbacks can update resendButton directly.
	 */
	class ResendCountDownTimer extends CountDownTimer {

		public ResendCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// When the countdown ends, the button gets retry text and is enabled again.
			resendButton.setText("重试发送");
			resendButton.setEnabled(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Shows whole seconds left, truncated: 42600 ms left shows 42.
			resendButton.setText(millisUntilFinished / 1000 + "秒");
		}

	}
}
