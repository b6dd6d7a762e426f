/*
 * In the background, submits either a registration or a password reset depending on the activity's
 * type. It then logs in, sets the token on the client and fetches the user profile. The UI thread
 * then records the login, opens the invite code screen after a registration and closes with
 * RESULT_OK, or toasts the first error hit.
 */
package com.welvidex.gophar.ui.mycenter;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

import com.welvidex.model.UserProfile;

class RegistSubmitTask extends AsyncTask<Void, Void, UserProfile> {
	final String phone;
	final String account;
	final String code;
	final String source;
	final double latitude;
	final double longitude;
	final RegistAndResetPwdActivity activity;
	Exception error;
	String token;

	RegistSubmitTask(RegistAndResetPwdActivity activity, String phone, String account, String code, String source, double latitude, double longitude) {
		this.activity = activity;
		this.phone = phone;
		this.account = account;
		this.code = code;
		this.source = source;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	@Override
	protected UserProfile doInBackground(Void... voids) {
		return register();
	}

	@Override
	protected void onPostExecute(UserProfile profile) {
		onRegistered(profile);
	}

	protected UserProfile register() {
		UserProfile userProfile = null;
		try {
			// Type 11111 registers and 22222 resets the password; any other type goes straight to
			// login.
			if (activity.type == 11111) {
				activity.getAppClient().register(phone, account, code, source, latitude, longitude);
			} else if(activity.type == 22222) {
				activity.getAppClient().resetPassword(account, code, source);
			}
			// Kept in a field because onRegistered needs the token together with the returned
			// profile.
			token = activity.getAppClient().userLogin(account, source, "2.11.14.0401");
			// Set on the client before getUserInfo, which is called next on that same client.
			activity.getAppClient().setTokenId(token);
			userProfile = activity.getAppClient().getUserInfo();
		} catch (Exception e) {
			error = e;
		}
		return userProfile;
	}

	protected void onRegistered(UserProfile profile) {
		activity.commitTask = null;
		activity.progress.dismiss();
		if (error == null) {
			activity.getMyApplication().onLoginSuccess(token, profile, account);
			if (activity.type == 11111) {
				// Only a new registration opens the invite code screen; a reset just closes.
				Intent intent = new Intent(activity, InviteCodeActivity.class);
				activity.startActivity(intent);
			}
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		} else
			activity.toastShortInfo(error.getMessage());
	}
}
