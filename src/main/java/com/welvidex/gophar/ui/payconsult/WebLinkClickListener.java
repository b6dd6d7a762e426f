/*
 * Opens CordovaActivity for a tapped content link. linkParams is one entry map built by
 * ServiceDetailActivity, and its linkStr value goes out as the web_url extra; that value is empty
 * when the marked text had no dash.
 */
package com.welvidex.gophar.ui.payconsult;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.welvidex.gophar.ui.common.CordovaActivity;

import java.util.Map;

/** 内容链接的点击监听器 */
class WebLinkClickListener implements View.OnClickListener {

	final Activity activity;
	final Map linkParams;

	WebLinkClickListener(Activity activity, Map index) {
		this.activity = activity;
		this.linkParams = index;
	}

	@Override
	public void onClick(View v) {

		activity.startActivity(new Intent(activity, CordovaActivity.class).putExtra("web_url", linkParams.get("linkStr").toString()));
	}
}
