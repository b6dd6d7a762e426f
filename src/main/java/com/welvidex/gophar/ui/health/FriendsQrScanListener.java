/*
 * Right title button handler that opens the QR code scanner for a result, passing the current
 * network type and the app name string as extras.
 */
package com.welvidex.gophar.ui.health;

import android.content.Intent;
import android.view.View;

import com.welvidex.gophar.ui.common.TitleView;
import com.welvidex.qrcode.activity.QRCodeCaptureActivity;

import org.achartengine.R;

class FriendsQrScanListener implements TitleView.OnRightClickListener {
	final FriendsListActivity activity;

	FriendsQrScanListener(FriendsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRightClick(View btn1) {
		// 打开扫码界面
		int netState = activity.getNetStatus().getNetworkType();
		// The scan result comes back to the activity's onActivityResult with request code 100001.
		activity.startActivityForResult(
				new Intent(activity, QRCodeCaptureActivity.class).putExtra(
						"netState", netState).putExtra(
						"appName",
						activity.getString(R.string.app_name)), 100001);
	}
}
