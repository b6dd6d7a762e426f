/*
 * First step of password reset, where the user enters a phone number. The next-step listener and
 * the account-check task receive this activity and use its package methods: getPhoneNumber to
 * validate, showVerifyingDialog, startPhoneCheckTask, and goToCheckCode, which opens the
 * code-entry screen with request code 7777. When that screen returns RESULT_OK, this activity
 * passes RESULT_OK to its own caller and finishes. A static map applies a 60-second per-phone send
 * throttle.
 */
package com.welvidex.gophar.ui.mycenter;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;

import com.welvidex.gophar.ui.common.BaseActivity;
import com.welvidex.gophar.ui.common.TitleView;
import com.welvidex.widget.ProgressDialog.MyProgress;
import com.welvidex.zunyiyun.R;

import java.util.Calendar;
import java.util.HashMap;
import java.util.concurrent.Executors;

/**
 * 用户重置密码提交界面 
 *
 */
public class ResetPasswordActivity extends BaseActivity {
	/**
	 * Private and static, kept separately from the registration screen's map for the life of the
	 * process.
	 */
	private static HashMap<String, Long> smsSendTimes = new HashMap<String, Long>();
	
	private TitleView titleView;
	private EditText phoneInput;
	MyProgress progress;
	AsyncTask checkTask;
	
	/**
	 * True when there is no record, when the clock is earlier than the record, or when the gap
	 * exceeds 60000 ms. For example, with last at 5000, a current time of 65000 returns false and
	 * 65001 returns true.
	 */
	static boolean canSendSms(String phoneNum) {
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
		setContentView(R.layout.mycenter_reset_password_activity);
		titleView = (TitleView)findViewById(R.id.title_bar);
    	titleView.setTitleWithLeftImage("重置密码",new ResetPasswordBackListener(this));
    	Button nextButton = (Button)findViewById(R.id.btnResetNextStep);
    	phoneInput = (EditText)findViewById(R.id.editPhoneNum);
    	nextButton.setOnClickListener(new ResetPasswordNextClickListener(this));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// The home action goes through onBackPressed rather than finish.
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 7777 matches the request code used in goToCheckCode. On success the result chains up to
		// this screen's caller.
		if (requestCode == 7777 && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	final void goToCheckCode(String phoneNumber) {
		Intent intent = new Intent();
		intent.setClass(this, ResetPasswordCheckCodeActivity.class);		
		intent.putExtra("phoneNum", phoneNumber);
		startActivityForResult(intent, 7777);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	final AsyncTask startPhoneCheckTask(String phoneNum) {
		// Each check gets its own cached pool, so it does not wait on the default serial executor.
		AsyncTask checkTask = new CheckRegisteredAccountTask(this, phoneNum);
		return checkTask.executeOnExecutor(Executors.newCachedThreadPool(), new Void[0]);
	}

	/**
	 * Unlike the registration version, this does not write the trimmed text back into the field.
	 */
	public String getPhoneNumber() {
		String phoneNum = phoneInput.getText().toString().trim();
		if (TextUtils.isEmpty(phoneNum)) {
			showFieldError(phoneInput, getResources().getString(R.string.erroruserFormat1));
			return null;
		}
		if (!phoneNum.matches("[1][3456789]\\d{9}")) {
			showFieldError(phoneInput, getResources().getString(R.string.erroruserFormat2));
			return null;
		}
		return phoneNum;

	}

	private void showFieldError(EditText editText, String message) {
		Spanned html = Html.fromHtml("<font color='white'>" + message
				+ "</font>");
		editText.setError(html);
		editText.requestFocus();
	}
	
	final void showVerifyingDialog() {
		progress = new MyProgress(this, new ResetPasswordCancelListener(this));
		progress.showDialog("验证中");
	}
}
