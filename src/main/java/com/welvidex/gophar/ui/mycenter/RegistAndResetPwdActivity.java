/*
 * Registration and password-reset screen sharing one layout. The "type" extra 11111 configures
 * registration, 22222 configures reset, and any other value keeps the registration title set
 * first. Location updates start at once, so onLocate can store the coordinates sent with a submit.
 * Requesting a code validates the phone and then runs a send task; submitting trims and validates
 * all three fields and then runs the submit task, using the device id as user id. Each task field
 * is set only when it is null, so repeated taps do not start a second task while one is held.
 */
package com.welvidex.gophar.ui.mycenter;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvidex.gophar.ui.common.BaseActivity;
import com.welvidex.gophar.ui.common.TitleView;
import com.welvidex.widget.ProgressDialog.MyProgress;
import com.welvidex.zunyiyun.R;

import java.util.Calendar;
import java.util.HashMap;
import java.util.concurrent.Executors;

/**
 * 用户注册并提交注册信息页
 * <p>
 * 主要实现界面初始化和请求短信验证码
 */
public class RegistAndResetPwdActivity extends BaseActivity implements
		View.OnClickListener, View.OnTouchListener, TitleView.OnLeftClickListener {
	/**
	 * Static, so entries outlive any one activity instance for the life of the process. Keyed by
	 * phone number, with epoch-millisecond values written by recordSendTime.
	 */
	static HashMap<String, Long> smsSendTimes = new HashMap<String, Long>();
	static HashMap<String, Long> resetSendTimes = new HashMap<String, Long>();

	private TextView userAgreementText;
	private TitleView titleView;
	private EditText phoneInput;
	private EditText codeInput;
	private EditText passwordInput;
	Button commitButton;
	private ImageView showPwdImage;
	CheckBox acceptCheckBox;
	TextView checkCodeButton;
	private View userAgreementView;
	TextView timeCountText;
	AsyncTask commitTask;
	AsyncTask checkCodeTask;
	/**
	 * Stays 0 until the first location callback; a submit sends whatever value is stored at that
	 * moment.
	 */
	private double longitude = 0;// 经度
	private double latitude = 0;// 纬度
	MyProgress progress;
	int type;
	/**
	 * Created in onCreate with a 60000 ms span and 1000 ms ticks; this class never starts it.
	 */
	SmsCountdownTimer countdownTimer;

	/**
	 * True when the phone has no recorded send, when the clock is earlier than the record, or when
	 * more than 60000 ms have passed. For example, with last at 1000, a current time of 61000
	 * gives a gap of 60000, which is not greater, so it returns false; at 61001 it returns true.
	 */
	static boolean canSendSms(String phoneNum, HashMap<String, Long> smsSendTimes) {
		Long last = smsSendTimes.get(phoneNum);
		Long current = Calendar.getInstance().getTimeInMillis();
		return last == null || current < last || current - last > 60 * 1000;
	}

	static void recordSendTime(String phoneNum) {
		smsSendTimes.put(phoneNum, Calendar.getInstance().getTimeInMillis());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!isInitialized()) {
			return;
		}
		setContentView(R.layout.mycenter_register_activity);
		registerLocateReceiver();
		startLocateService();
		titleView = (TitleView) findViewById(R.id.title_bar);

		titleView.setTitleWithLeftImage("用户注册", this);
		userAgreementText = (TextView) findViewById(R.id.txtUserAgreement);
		phoneInput = (EditText) findViewById(R.id.editPhoneNum);
		codeInput = (EditText) findViewById(R.id.edit_check_code);
		passwordInput = (EditText) findViewById(R.id.edit_pwd);
		commitButton = (Button) findViewById(R.id.btn_commit);
		acceptCheckBox = (CheckBox) findViewById(R.id.checkAccept);
		checkCodeButton = (TextView) findViewById(R.id.btn_check_code);
		showPwdImage = (ImageView) findViewById(R.id.img_show_pwd);
		timeCountText = (TextView) findViewById(R.id.txt_time_count);
		userAgreementView = findViewById(R.id.user_agreement_view);
		showPwdImage.setOnTouchListener(this);
		acceptCheckBox
				.setOnCheckedChangeListener(new AgreementCheckChangeListener(
						this));
		checkCodeButton.setOnClickListener(this);
		commitButton.setOnClickListener(this);
		userAgreementText.setOnClickListener(this);
		// The 60-second span matches the 60 * 1000 window used by canSendSms.
		countdownTimer = new SmsCountdownTimer(60000, 1000);
		type = getIntent().getIntExtra("type", 0);
		// Both modes check the agreement box. Registration shows the agreement row, while reset
		// hides it, so the user cannot uncheck it there.
		if (type == 11111) {
			// 注册
			titleView.setTitleWithLeftImage("用户注册", this);
			commitButton.setText("注 册");
			userAgreementView.setVisibility(View.VISIBLE);
			acceptCheckBox.setChecked(true);
		} else if (type == 22222) {
			// 重置密码
			titleView.setTitleWithLeftImage("重置密码", this);
			commitButton.setText("重置密码");
			userAgreementView.setVisibility(View.GONE);
			acceptCheckBox.setChecked(true);
		}
	}

	@Override
	public void onClick() {
		// 返回
		finish();
	}

	/**
	 * Press-and-hold to reveal: DOWN shows the plain text and UP masks it again. Returning true
	 * consumes the gesture, so this view keeps receiving the UP event.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			passwordInput.setTransformationMethod(HideReturnsTransformationMethod
					.getInstance());
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			passwordInput.setTransformationMethod(PasswordTransformationMethod
					.getInstance());
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_check_code:
			// 获取验证码
			String phoneNumber = getPhoneNumber();
			// getPhoneNumber has already shown a field error when it returns null, so nothing more
			// is needed on failure.
			if (phoneNumber != null && checkCodeTask == null) {
				showWaitDialog();
				checkCodeTask = startCheckCodeTask(phoneNumber);// 请求验证码
			}
			break;
		case R.id.btn_commit:
			// 注册
			String userId = this.getLoginInfo().getDeviceId();
			String phone = trimInput(phoneInput);
			String code = trimInput(codeInput);
			String password = trimInput(passwordInput);
			// Validation runs first and short-circuits, so no submit task starts for invalid
			// input; the null check blocks a second submit while one is held.
			if (validateRegisterInput(phone, code, password)
					&& commitTask == null) {
					commitTask = startRegisterTask(userId, phone, code, password,
							longitude, latitude);// 注册
			}
			break;
		case R.id.txtUserAgreement:
			// 用户协议
			Intent intent = new Intent();
			intent.setClass(RegistAndResetPwdActivity.this,
					UserAgreementActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	@Override
	public void onLocate(double longitude, double latitude, String address) {
		// 定位监听
		this.latitude = latitude;
		this.longitude = longitude;
	}

	private boolean validateRegisterInput(String phone, String code,
			String password) {

		// matches() needs the whole string to fit: 11 digits, a leading 1, then one of 3 to 9. For
		// example, "13800000000" passes and "12800000000" fails.
		if (!phone.matches("[1][3456789]\\d{9}")) {
			showFieldError(phoneInput, "请输入11位正确的手机号码");
			return false;
		}
		// Only a minimum length is checked, so a seven-character code such as "1234567" also
		// passes here.
		if (code.length() < 6) {
			showFieldError(codeInput, "请输入6位短信验证码");
			return false;
		}
		// Both ends are inclusive: 6 and 16 characters pass, while 5 and 17 fail.
		if (password.length() < 6 || password.length() > 16) {
			showFieldError(passwordInput, "请输入6~16位密码");
			return false;
		}
		return true;
	}


	/**
	 * Writes the trimmed text back, so the field shows exactly what will be sent. A null field
	 * gives null.
	 */
	private String trimInput(EditText item) {
		if (item == null) {
			return null;
		}
		String result = item.getText().toString().trim();
		item.setText(result);
		return result;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	private AsyncTask startCheckCodeTask(String phoneNumber) {
		AsyncTask checkCodeTask = new SendRegistSmsTask(this, phoneNumber);
		return checkCodeTask.executeOnExecutor(Executors.newCachedThreadPool(), new Void[0]);
	}

	private AsyncTask startRegisterTask(String userId, String phone,
			String code, String password, double longitude, double latitude) {
		// The wait dialog opens before the submit task starts; its cancel listener receives this
		// activity.
		showWaitDialog();
		AsyncTask commitTask = new RegistSubmitTask(this, userId, phone, code,
				password, longitude, latitude);
		return commitTask.executeOnExecutor(Executors.newCachedThreadPool(), new Void[0]);
	}

	/**
	 * Trims the text and writes it back, then shows one error string for empty input and another
	 * for a bad pattern, returning null in both cases.
	 */
	public String getPhoneNumber() {
		String phoneNum = phoneInput.getText().toString().trim();
		phoneInput.setText(phoneNum);
		if (TextUtils.isEmpty(phoneNum)) {
			showFieldError(phoneInput,
					getResources().getString(R.string.erroruserFormat1));
			return null;
		}
		if (!phoneNum.matches("[1][3456789]\\d{9}")) {
			showFieldError(phoneInput,
					getResources().getString(R.string.erroruserFormat2));
			return null;
		}
		return phoneNum;

	}

	/**
	 * The message is wrapped in white-font HTML for the error popup. Requesting focus makes the
	 * popup appear on that field.
	 */
	private void showFieldError(EditText editText, String message) {
		Spanned html = Html.fromHtml("<font color='white'>" + message
				+ "</font>");
		editText.setError(html);
		editText.requestFocus();
	}

	@Override
	protected void onDestroy() {
		unregisterLocateReceiver();
		// Only the code-request task is cancelled here.
		if (checkCodeTask != null) {
			checkCodeTask.cancel(true);
			checkCodeTask = null;
		}
		// peekDecorView returns null if no window decor exists yet, for example after the early
		// return in onCreate, hence the check before hiding the keyboard.
		View view = getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
		super.onDestroy();

	}

	private void showWaitDialog() {
		progress = new MyProgress(this, new RegistDialogCancelListener(this));
		progress.showDialog("请稍候");
	}

	class SmsCountdownTimer extends CountDownTimer {

		public SmsCountdownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// When the countdown ends, the button reappears relabelled for resending and the
			// countdown text is hidden.
			checkCodeButton.setText("重新发送");
			timeCountText.setVisibility(View.GONE);
			checkCodeButton.setVisibility(View.VISIBLE);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division truncates, so 59500 ms remaining shows as 59 seconds.
			String text = millisUntilFinished / 1000 + "秒后重新发送";
			timeCountText.setText(text);
		}

	}
}
