/*
 * Second registration step. It receives the phone number through the intent, starts location
 * updates, and begins a 60-second countdown with the resend button disabled. The register button
 * and the keyboard Done action on the confirm field both call submitRegistration. That method
 * validates the code, then the password length, then the match, and starts the submit task only
 * when all pass and no task is held. Resend starts a code-send task, guarded the same way. Each
 * progress dialog passes this activity to its cancel listener.
 */
package com.welvidex.gophar.ui.mycenter;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.welvidex.gophar.ui.common.BaseActivity;
import com.welvidex.gophar.ui.common.TitleView;
import com.welvidex.widget.ProgressDialog.MyProgress;
import com.welvidex.zunyiyun.R;

import java.util.concurrent.Executors;

/**
 * 提交注册信息
 */
public class RegistCheckCodeActivity extends BaseActivity implements
		View.OnClickListener, TextView.OnEditorActionListener {

	private TitleView titleView;
	private EditText codeInput;
	private EditText passwordInput;
	private EditText confirmPasswordInput;
	private Button registerButton;
	Button resendButton;
	private TextView tipText;
	MyProgress progress;
	/**
	 * Checked for null before a resend starts; this class never clears it, so clearing it is up to
	 * the task or the cancel listener.
	 */
	AsyncTask<Void, Void, Void> resendTask;
	CodeCountdownTimer resendTimer;
	AsyncTask<Void, Void, Void> registerTask;
	private String phoneNum;
	private String userId;
	private String code;
	private String confirmPassword;
	private String password;
	private double longitude = 0;// 经度
	private double latitude = 0;// 纬度

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Unlike the other screens, there is no isInitialized check before inflating.
		setContentView(R.layout.regist_check_code_activity);
		titleView = (TitleView) findViewById(R.id.title_bar);
		titleView.setTitleWithLeftImage("用户注册",
				new RegistCheckCodeBackListener(this));
		registerLocateReceiver();
		startLocateService();
		phoneNum = getIntent().getStringExtra("phoneNum");
		// The device id is used as the user id for the submit.
		userId = this.getLoginInfo().getDeviceId();
		registerButton = (Button) findViewById(R.id.btnReg);
		codeInput = (EditText) findViewById(R.id.phoneIcode);
		passwordInput = (EditText) findViewById(R.id.password);
		confirmPasswordInput = (EditText) findViewById(R.id.checkPassword);
		tipText = (TextView) findViewById(R.id.textview);
		resendButton = (Button) findViewById(R.id.resend);
		tipText.setVisibility(View.VISIBLE);
		tipText.setText("请输入" + phoneNum + "收到的验证码");
		resendButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		confirmPasswordInput.setOnEditorActionListener(this);
		resendTimer = new CodeCountdownTimer(60000, 1000);
		// The resend button stays disabled until CodeCountdownTimer.onFinish re-enables it 60
		// seconds later.
		resendButton.setEnabled(false);
		resendTimer.start();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Only the Done action submits. Other actions return false so the default editor handling
		// still runs.
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			submitRegistration();
			return true;
		}
		return false;
	}

	@Override
	public void onLocate(double longitude, double latitude, String address) {
		// 定位监听
		this.longitude = longitude;
		this.latitude = latitude;

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.resend) {
			// 重发
			if (resendTask == null) {
				showWaitDialog();
				resendTask = startResendTask(phoneNum);
			}
		} else if (v.getId() == R.id.btnReg) {
			// 注册
			submitRegistration();
		}
	}

	private void submitRegistration() {
		code = codeInput.getText().toString().trim();
		// The confirmPassword field takes the first password box and password takes the second.
		// The first box's value is the one submitted, and the second is compared against it.
		confirmPassword = passwordInput.getText().toString().trim();
		password = confirmPasswordInput.getText().toString().trim();
		// Checks run in order: code, then the first box's length, then the match. On a mismatch
		// both boxes are cleared and focus returns to the first.
		if (!validateCode(code)) {
			codeInput.requestFocus();
		} else if (!validatePassword(confirmPassword)) {
			codeInput.clearFocus();
			passwordInput.requestFocus();
		} else if (!confirmPassword(password)) {
			passwordInput.getText().clear();
			confirmPasswordInput.getText().clear();
			confirmPasswordInput.clearFocus();
			passwordInput.requestFocus();
		} else if (registerTask == null) {
			showRegisteringDialog();
			registerTask = startRegisterTask(userId, phoneNum, code,
					confirmPassword, longitude, latitude);
		}
	}

	private AsyncTask<Void, Void, Void> startResendTask(String phoneNum) {
		AsyncTask task = new SendCheckCodeTask(this, phoneNum);
		return task.executeOnExecutor(Executors.newCachedThreadPool(), new Void[0]);
	}

	private AsyncTask startRegisterTask(String userId, String phone,
			String code, String password, double longitude, double latitude) {
		AsyncTask task = new RegistCheckCodeSubmitTask(this, userId, phone,
				code, password, longitude, latitude);
		return task.executeOnExecutor(Executors.newCachedThreadPool(), new Void[0]);
	}

	/* 确认验证码不能为空 */
	public Boolean validateCode(String codeName) {
		// Three failures, each with its own message: empty, a length other than 6, or non-digits.
		// For example, "12a456" has length 6 but fails the [0-9]{6} pattern.
		Boolean codeSatus = false;
		if (TextUtils.isEmpty(codeName)) {
			Spanned html = Html.fromHtml("<font color='white'>验证码不能为空</font>");
			codeInput.setError(html);
			codeSatus = false;
			return codeSatus;
		} else if (codeName.length() != 6) {
			Spanned html = Html.fromHtml("<font color='white'>请输入6位验证码</font>");
			codeInput.setError(html);
			codeSatus = false;
			return codeSatus;
		} else if (!codeName.matches("[0-9]{6}")) {
			Spanned html = Html
					.fromHtml("<font color='white'>请输入6位数字验证码</font>");
			codeInput.setError(html);
			codeSatus = false;
			return codeSatus;
		} else {
			return true;
		}
	}

	public Boolean validatePassword(String password) {
		Boolean nameSatus = false;
		if (TextUtils.isEmpty(password)) {
			Spanned html = Html.fromHtml("<font color='white'>密码不能为空</font>");
			passwordInput.setError(html);
			nameSatus = false;
			return nameSatus;
		} else if (password.length() < 6 || password.length() > 16) {
			Spanned html = Html
					.fromHtml("<font color='white'>密码长度为6~16位</font>");
			passwordInput.setError(html);
			nameSatus = false;
			return nameSatus;
		} else {
			nameSatus = true;
			return true;
		}
	}

	public Boolean confirmPassword(String confirm) {
		Boolean nameSatus = false;
		// Compares against the confirmPassword field, so it relies on submitRegistration having
		// assigned that field first. A null argument would throw here.
		if (!confirm.equals(confirmPassword)) {
			Spanned html = Html
					.fromHtml("<font color='white'>两次密码输入不一致，请重新输入</font>");
			passwordInput.setError(html);
			nameSatus = false;
			return nameSatus;
		} else {
			return true;
		}
	}

	/**
	 * Both dialog helpers overwrite progress, so it refers to whichever dialog was shown last;
	 * each uses a different cancel listener.
	 */
	private void showRegisteringDialog() {
		progress = new MyProgress(this, new RegistCheckCodeSendCancelListener(
				this));
		progress.showDialog("注册中");
	}

	private void showWaitDialog() {
		progress = new MyProgress(this, new RegistCheckCodeCancelListener(this));
		progress.showDialog("请稍候");
	}

	@Override
	protected void onDestroy() {
		// Only the location receiver is released here.
		unregisterLocateReceiver();
		super.onDestroy();
	}

	class CodeCountdownTimer extends CountDownTimer {

		public CodeCountdownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			resendButton.setText("重试发送");
			// Re-enables the resend button that onCreate disabled.
			resendButton.setEnabled(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division truncates the remaining milliseconds to whole seconds.
			String text = millisUntilFinished / 1000 + "秒";
			resendButton.setText(text);
		}

	}
}
