/*
 * In the background, checks the phone's registration state for the activity's type and, if the
 * per-type send limit allows, sends a code. On success the UI thread swaps the code button for a
 * visible countdown; otherwise it toasts the error.
 */
package com.welvidex.gophar.ui.mycenter;

import android.os.AsyncTask;
import android.view.View;

class SendRegistSmsTask extends AsyncTask<Void, Void, Void> {
	final String phone;
	final RegistAndResetPwdActivity activity;
	Exception error;

	SendRegistSmsTask(RegistAndResetPwdActivity activity, String phone) {
		this.activity = activity;
		this.phone = phone;
	}

	@Override
	protected Void doInBackground(Void... voids) {
		return sendCode();
	}

	@Override
	protected void onPostExecute(Void aVoid) {
		afterSendCode(aVoid);
	}

	protected Void sendCode() {
		try {
			// Type 11111 needs an unregistered number (state 0) and uses the smsSendTimes limit.
			if (activity.type == 11111) {
				int isRegistered = activity.getAppClient().getAccountState(phone);
				if (isRegistered != 0)
					throw new Exception("该手机号码已注册");
				// Reaching the limit throws, so no countdown starts, unlike
				// CheckRegisteredAccountTask, which moves on anyway.
				if (RegistAndResetPwdActivity.canSendSms(phone, RegistAndResetPwdActivity.smsSendTimes)) {
					activity.getAppClient().sendCheckCode(phone, 1);//1用于注册
					RegistAndResetPwdActivity.recordSendTime(phone); //记录发送时间
				} else {
					throw new Exception("验证码发送太频繁");
				}
			} else if(activity.type == 22222) {
				int isRegistered = activity.getAppClient().getAccountState(phone);
				if (isRegistered == 0)
					throw new Exception("该手机号码未注册");
				if (RegistAndResetPwdActivity.canSendSms(phone, RegistAndResetPwdActivity.resetSendTimes)) {
					activity.getAppClient().sendCheckCode(phone, 2);//2用于重置密码
					RegistAndResetPwdActivity.recordSendTime(phone); //记录发送时间
				} else {
					throw new Exception("验证码发送太频繁");
				}
			}

		} catch (Exception e) {
			error = e;
		}
		// For any other type nothing is sent and error stays null, so afterSendCode still starts
		// the countdown.
		return null;
	}

	protected void afterSendCode(Void aVoid) {
		activity.checkCodeTask = null;
		activity.progress.dismiss();
		if (error == null) {
			activity.checkCodeButton.setVisibility(View.GONE);
			activity.timeCountText.setVisibility(View.VISIBLE);
			activity.countdownTimer.start();
		} else
			activity.toastShortInfo(error.getMessage());
	}
}
